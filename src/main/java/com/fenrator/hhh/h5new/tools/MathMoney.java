package com.fenrator.hhh.h5new.tools;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Exact sums of numbers held as strings (e.g. unread counts).
 */
public class MathMoney {

    private MathMoney() {
    }

    /** a + b; an empty value counts as 0. "2" + "3" gives "5". */
    public static String add(String a, String b) {
        BigDecimal x = new BigDecimal(TextUtils.isEmpty(a) ? "0" : a.trim());
        BigDecimal y = new BigDecimal(TextUtils.isEmpty(b) ? "0" : b.trim());
        return x.add(y).toPlainString();
    }
}
