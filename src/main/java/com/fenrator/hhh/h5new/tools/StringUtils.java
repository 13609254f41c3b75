/*
 * Static input validators built from precompiled regexes and character scans; all of them return
 * false for null. checkPasswordNumRule is inverted: true means the password contains a weak digit
 * run, so callers reject on true.
 */
package com.fenrator.hhh.h5new.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks of the register, password and phone screens.
 */
public class StringUtils {
    /** 手机号：1开头的11位数字，第二位3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 账号：6-18位字母、数字或下划线 */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{6,18}$");
    /** 密码允许的特殊字符 ~!@#$%^&*_-+='|\(){}[]:;"'<>,.?/ */
    private static final String SPECIALS = "~!@#$%^&*_-+='|\\(){}[]:;\"<>,.?/";
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    private StringUtils() {
    }

    public static boolean isPhonenew(String phone) {
        // matches() tests the whole string, e.g. "13812345678" passes and "12812345678" fails on
        // its second digit.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean checkAccountRule(String account) {
        return !TextUtils.isEmpty(account) && ACCOUNT.matcher(account).matches();
    }

    /**
     * 密码8-25位，只含字母、数字和特殊字符，且包含数字、大写字母、小写字母、特殊字符中的三种或以上。
     */
    public static boolean checkPasswordRule(String password) {
        // Length is counted in UTF-16 chars.
        if (password == null || password.length() < 8 || password.length() > 25) {
            return false;
        }
        boolean digit = false, upper = false, lower = false, special = false;
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (SPECIALS.indexOf(c) >= 0) {
                special = true;
            } else {
                // Any char outside the four classes, e.g. a space or a Chinese char, rejects the
                // whole password at once.
                return false;
            }
        }
        // "abcDEF12" has lower, upper and digit, so kinds is 3 and it passes; "abcdefgh" has only
        // lower, so kinds is 1 and it fails.
        int kinds = (digit ? 1 : 0) + (upper ? 1 : 0) + (lower ? 1 : 0) + (special ? 1 : 0);
        return kinds >= 3;
    }

    /**
     * true = 含4个连续数字(如1234、4321)或4个相同数字(如1111)。
     */
    public static boolean checkPasswordNumRule(String password) {
        if (password == null) {
            return false;
        }
        // Every start index with three more chars after it is tested; strings shorter than 4 never
        // enter the loop and give false.
        for (int i = 0; i + 3 < password.length(); i++) {
            char a = password.charAt(i);
            if (!Character.isDigit(a)) continue;
            boolean same = true, up = true, down = true;
            for (int k = 1; k < 4; k++) {
                char c = password.charAt(i + k);
                if (!Character.isDigit(c)) {
                    // A non-digit inside the window rules out this start, and the loop moves on to
                    // the next index.
                    same = up = down = false;
                    break;
                }
                same &= c == a;
                // up needs each following digit to be k above the first, as in 3456, and down k
                // below, as in 9876. There is no wraparound, so "8901" is not a run.
                up &= c - a == k;
                down &= a - c == k;
            }
            if (same || up || down) {
                return true;
            }
        }
        return false;
    }

    /** http或https开头的网址 */
    public static boolean isURL(String url) {
        // The value is trimmed before matching, so surrounding spaces are accepted.
        return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
    }
}
