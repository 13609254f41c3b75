/*
 * Decimal helpers for add, subtract, multiply and divide that compute in BigDecimal and return a
 * double. String inputs are parsed as given, while double and int inputs go through String.valueOf
 * first, so the value's decimal text is used. Results are rounded to two places by default or to a
 * caller-given scale. Two methods sum the text of Android views.
 */
package org.opencv.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * description：计算器 用 BigDecimal 解决 Double 运算失真 use like this: //求和: add(String m1, String m2) add(double m1, double m2) //求差:
 * subtract(String m1, String m2) subtract(double m1, double m2) //积: multiply(String m1, String m2) multiply(double m1, double m2) //商:
 * divide(String m1, String m2) divide(double m1, double m2)
 */

public class NumberUtils {


    // 加法
    public static double add(String m1, String m2) {
        // new BigDecimal throws NumberFormatException for text that is not a decimal number; every
        // String overload shares this.
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);

        // Rounds HALF_UP to two places: add("1.004", "0.001") is exactly 1.005 and becomes 1.01
        // before conversion to double.
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 加法
    public static double add(double m1, double m2) {
        // String.valueOf keeps the short decimal text of the double, so 0.1 enters as exactly 0.1
        // rather than the long binary expansion that new BigDecimal(0.1) would give.
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));

        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 加法
    public static double add(String m1, String m2, int scale) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);

        // scale may be negative: add("14", "1", -1) rounds 15 HALF_UP to tens, giving 20.0.
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 加法
    public static double add(double m1, double m2, int scale) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));

        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 加法
    public static double add(String... m1) {
        // Starts at zero, so an empty argument list returns 0.0.
        double b1 = 0d;
        for (int i = 0; i < m1.length; i++) {
            // The running total is rounded to two places after every term, not once at the end:
            // for "0.004", "0.004" each step yields 0.00, so the result is 0.0, though the exact
            // sum 0.008 would round to 0.01.
            b1 = new BigDecimal(String.valueOf(b1)).add(new BigDecimal(m1[i]))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return b1;
    }


    // 加法
    public static double add(double... m1) {
        double b1 = 0d;
        for (int i = 0; i < m1.length; i++) {
            b1 = new BigDecimal(String.valueOf(b1)).add(new BigDecimal(String.valueOf(m1[i])))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return b1;
    }


    // 减法
    public static double subtract(String m1, String m2) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 减法
    public static double subtract(double m1, double m2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 减法
    public static double subtract(int m1, int m2) {
        // Integers subtract exactly; setScale(2) only adds trailing zeros.
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    // 减法
    public static double subtract(String m1, String m2, int scale) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    // 减法
    public static double subtract(double m1, double m2, int scale) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 乘法
    public static double multiply(String m1, String m2) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);

        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 乘法
    public static double multiply(double m1, double m2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));

        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    // 乘法
    public static double multiply(String m1, String m2, int scale) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);

        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    // 乘法
    public static double multiply(double m1, double m2, int scale) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));

        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    // 除法
    public static double divide(String m1, String m2) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);

        // Unlike the other operations, division rounds HALF_EVEN: divide("1", "8") is 0.125 and
        // becomes 0.12, where HALF_UP would give 0.13. A zero divisor throws ArithmeticException.
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    // 除法
    public static double divide(double m1, double m2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));

        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }


    // 除法
    public static double divide(String m1, String m2, int scale) {
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);

        // The quotient is produced directly at the given scale, so a non-terminating value such as
        // 1/3 is rounded instead of throwing.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }


    // 除法
    public static double divide(double m1, double m2, int scale) {
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));
        BigDecimal b2 = new BigDecimal(String.valueOf(m2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }


    // 四舍五入到几位小数点
    public static double roundHalfUp(String m1) {
        BigDecimal b1 = new BigDecimal(m1);

        return b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 四舍五入到几位小数点
    public static double roundHalfUp(double m1) {
        // Going through String.valueOf makes 2.675 round to 2.68; built from the binary double it
        // would sit just below 2.675 and round to 2.67.
        BigDecimal b1 = new BigDecimal(String.valueOf(m1));

        return b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化
     */
    public static String format(double str) {
        // Always prints two decimals and at least one integer digit, so 3 becomes "3.00";
        // DecimalFormat rounds HALF_EVEN by default and uses the default locale's decimal
        // separator.
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(str);
    }

    /**
     * Sums the trimmed text of each EditText, treating empty text as "0" and passing it through
     * StringUtil.electricSymbol before parsing. The total is rounded to two places after each
     * view, and parsing throws if the returned text is not a decimal number.
     */
    public static Double addEditText(EditText... tv) {
        String ss[] = new String[tv.length];
        double b1 = 0d;
        for (int i = 0; i < tv.length; i++) {
            ss[i] = tv[i].getText().toString().trim();
            //四舍五入
            b1 = new BigDecimal(String.valueOf(b1)).add(new BigDecimal(StringUtil.electricSymbol(TextUtils.isEmpty(ss[i]) ? "0" : ss[i])))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return b1;
    }


    /**
     * Same per-view summation as addEditText, but reads TextView text; an empty array returns 0.0.
     */
    public static Double addTextView(TextView... tv) {
        String ss[] = new String[tv.length];
        double b1 = 0d;
        for (int i = 0; i < tv.length; i++) {
            ss[i] = tv[i].getText().toString().trim();
            //四舍五入
            b1 = new BigDecimal(String.valueOf(b1)).add(new BigDecimal(StringUtil.electricSymbol(TextUtils.isEmpty(ss[i]) ? "0" : ss[i])))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return b1;
    }
}
