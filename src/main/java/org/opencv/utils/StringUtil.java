/*
 * Turns typed numeric text into a plain decimal string and replaces empty or incomplete input with
 * 0.
 */
package org.opencv.utils;

/**
 * 数字文本整理，供 NumberUtils 交给 BigDecimal
 */
public class StringUtil {

    /**
     * 去掉空格、千分位逗号、全角符号和开头的 "+"；只剩符号或小数点（输入未完成）时按 0 计，
     * 末尾的小数点去掉。例如 "1,200." 得 "1200"，"-" 得 "0"，"－3．5" 得 "-3.5"。
     */
    public static String electricSymbol(String text) {
        if (text == null) {
            return "0";
        }
        String s = text.trim().replace(" ", "").replace(",", "").replace("，", "")
                .replace('－', '-').replace('＋', '+').replace('．', '.');
        // Only one leading plus is stripped. The trailing dot is removed before the empty and
        // lone-sign checks, so "-." becomes "-" and then "0".
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }
        if (s.isEmpty() || "-".equals(s) || ".".equals(s) || "-.".equals(s)) {
            return "0";
        }
        // A bare leading dot gets a zero, e.g. ".5" becomes "0.5" and "-.5" becomes "-0.5".
        if (s.startsWith(".")) {
            s = "0" + s;
        } else if (s.startsWith("-.")) {
            s = "-0" + s.substring(1);
        }
        return s;
    }
}
