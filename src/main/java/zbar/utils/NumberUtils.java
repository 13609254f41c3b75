/*
 * Decimal arithmetic helpers that compute in BigDecimal and return a rounded double. Doubles and
 * ints enter through String.valueOf, so 0.1 arrives as decimal 0.1 rather than its binary
 * expansion, and add(0.1, 0.2) returns 0.3. Addition, subtraction and multiplication round half
 * up, to two places unless a scale is given. Division rounds half to even. Non-numeric text throws
 * NumberFormatException, and a zero divisor throws ArithmeticException.
 */
package zbar.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 加法
     */
    public static double add(String a, String b) {
        // Example: add("1.005", "2") sums exactly to 3.005, which rounds half up to 3.01.
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        BigDecimal sum = n.add(m);
        // 四舍五入，保留小数点后两位
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double add(double a, double b) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal sum = n.add(m);
        // 四舍五入，保留小数点后两位
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A negative scale rounds left of the point: scale -1 turns a sum of 15 into 20.
     */
    public static double add(String a, String b, int scale) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        BigDecimal sum = n.add(m);
        // 四舍五入，保留 scale 位小数
        return sum.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double add(double a, double b, int scale) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal sum = n.add(m);
        // 四舍五入，保留 scale 位小数
        return sum.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 多个数相加
     */
    public static double add(String... a) {
        // Rounding happens after every term, not once at the end. add("0.004", "0.004") rounds
        // 0.004 to 0.00 twice and returns 0.0, though the exact sum 0.008 would round to 0.01.
        // With no arguments it returns 0.
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            BigDecimal n = new BigDecimal(String.valueOf(sum));
            BigDecimal m = new BigDecimal(a[i]);
            sum = n.add(m).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return sum;
    }

    /**
     * 多个数相加
     */
    public static double add(double... a) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            // The running double sum re-enters BigDecimal through String.valueOf each step, so its
            // decimal text, not its binary value, is added.
            BigDecimal n = new BigDecimal(String.valueOf(sum));
            BigDecimal m = new BigDecimal(String.valueOf(a[i]));
            sum = n.add(m).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return sum;
    }

    /**
     * 减法
     */
    public static double subtract(String a, String b) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        BigDecimal difference = n.subtract(m);
        // 四舍五入，保留小数点后两位
        return difference.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(double a, double b) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal difference = n.subtract(m);
        // 四舍五入，保留小数点后两位
        return difference.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(int a, int b) {
        // Integer inputs give an exact difference; setScale(2) only appends zeros, so nothing is
        // rounded.
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal difference = n.subtract(m);
        // 四舍五入，保留小数点后两位
        return difference.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(String a, String b, int scale) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        BigDecimal difference = n.subtract(m);
        // 四舍五入，保留 scale 位小数
        return difference.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(double a, double b, int scale) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal difference = n.subtract(m);
        // 四舍五入，保留 scale 位小数
        return difference.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 乘法
     */
    public static double multiply(String a, String b) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        // The exact product carries the sum of the input scales, e.g. 1.25 × 1.25 = 1.5625, which
        // setScale then rounds half up to 1.56.
        BigDecimal product = n.multiply(m);
        // 四舍五入，保留小数点后两位
        return product.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply(double a, double b) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal product = n.multiply(m);
        // 四舍五入，保留小数点后两位
        return product.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply(String a, String b, int scale) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        BigDecimal product = n.multiply(m);
        // 四舍五入，保留 scale 位小数
        return product.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply(double a, double b, int scale) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        BigDecimal product = n.multiply(m);
        // 四舍五入，保留 scale 位小数
        return product.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 除法
     */
    public static double divide(String a, String b) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        // 银行家舍入，保留小数点后两位
        BigDecimal quotient = n.divide(m, 2, BigDecimal.ROUND_HALF_EVEN);
        return quotient.doubleValue();
    }

    public static double divide(double a, double b) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        // 银行家舍入，保留小数点后两位
        BigDecimal quotient = n.divide(m, 2, BigDecimal.ROUND_HALF_EVEN);
        return quotient.doubleValue();
    }

    public static double divide(String a, String b, int scale) {
        BigDecimal n = new BigDecimal(a);
        BigDecimal m = new BigDecimal(b);
        // 银行家舍入，保留 scale 位小数
        BigDecimal quotient = n.divide(m, scale, BigDecimal.ROUND_HALF_EVEN);
        return quotient.doubleValue();
    }

    public static double divide(double a, double b, int scale) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        BigDecimal m = new BigDecimal(String.valueOf(b));
        // 银行家舍入，保留 scale 位小数
        BigDecimal quotient = n.divide(m, scale, BigDecimal.ROUND_HALF_EVEN);
        return quotient.doubleValue();
    }

    public static double roundHalfUp(String a) {
        BigDecimal n = new BigDecimal(a);
        // Two places, half up: 2.345 becomes 2.35, and -2.345 becomes -2.35 because half up rounds
        // away from zero.
        n = n.setScale(2, BigDecimal.ROUND_HALF_UP);
        return n.doubleValue();
    }

    public static double roundHalfUp(double a) {
        BigDecimal n = new BigDecimal(String.valueOf(a));
        n = n.setScale(2, BigDecimal.ROUND_HALF_UP);
        return n.doubleValue();
    }

    public static String format(double a) {
        // The pattern always prints two decimals and at least one integer digit, with no grouping:
        // 5 gives "5.00" and 0.5 gives "0.50". DecimalFormat rounds half to even by default and
        // uses the default locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(a);
    }

    /**
     * 输入框相加
     */
    public static Double addEditText(EditText... editText) {
        double sum = 0;
        String[] str = new String[editText.length];
        for (int i = 0; i < editText.length; i++) {
            // Each field is trimmed and an empty one counts as 0. The text then goes through
            // StringUtil.electricSymbol before parsing, and anything still non-numeric throws
            // NumberFormatException.
            str[i] = editText[i].getText().toString().trim();
            BigDecimal n = new BigDecimal(String.valueOf(sum));
            BigDecimal m = new BigDecimal(StringUtil.electricSymbol(TextUtils.isEmpty(str[i]) ? "0" : str[i]));
            // As in add(String...), the sum is rounded after each field, and an empty argument
            // list returns 0.0.
            sum = n.add(m).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return sum;
    }

    /**
     * 展示相加
     */
    public static Double addTextView(TextView... editText) {
        double sum = 0;
        String[] str = new String[editText.length];
        for (int i = 0; i < editText.length; i++) {
            // Same steps as addEditText, applied to TextView text.
            str[i] = editText[i].getText().toString().trim();
            BigDecimal n = new BigDecimal(String.valueOf(sum));
            BigDecimal m = new BigDecimal(StringUtil.electricSymbol(TextUtils.isEmpty(str[i]) ? "0" : str[i]));
            sum = n.add(m).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return sum;
    }

}
