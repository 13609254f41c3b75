/*
 * Builds styled SpannableStringBuilder text for display, mostly by joining two or three strings
 * and putting size, color, bold or superscript spans on character ranges of the joined text.
 * AbsoluteSizeSpan is created with dip set to true, so sizes are density-independent pixels. A
 * null trailing string is replaced with an empty one, but the leading string must not be null: the
 * concatenation would produce the text "null", and the following str1.length() call would throw.
 */
package com.fenrator.hhh.h5new.tools;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

public class TextStringUtils  {
    public static SpannableStringBuilder getSpannableStringBuilder(String str1, String str2, int size1,
                                                                   int size2) {
        if (str2 == null) {
            str2 = "";
        }
        // Example: str1 "12.5" and str2 "%" give "12.5%", with size1 on 0–4, size2 on 4–5 and the
        // fixed color on 0–4 only.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str1 + str2);
        ssb.setSpan(new AbsoluteSizeSpan(size1, true), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(size2, true), str1.length(), str1.length() + str2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1F3F5F")), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getStringBuilderSize(String str1, String str2, int size1,
                                                              int size2) {
        if (str2 == null) {
            str2 = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str1 + str2);
        ssb.setSpan(new AbsoluteSizeSpan(size1, true), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold covers the first part only; the second part keeps its normal style at size2.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(size2, true), str1.length(), str1.length() + str2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getStringBuildercolor(int color, String str1, String str2, int size1,
                                                              int size2) {
        if (str2 == null) {
            str2 = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str1 + str2);
        ssb.setSpan(new AbsoluteSizeSpan(size1, true), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(size2, true), str1.length(), str1.length() + str2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // color is a packed ARGB int, as Color.parseColor returns, not a resource id.
        ssb.setSpan(new ForegroundColorSpan(color), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getBuilderbgcolor(String text) {
        if (text==null){
            // The null fallback is a zeroed clock string. Only the first two characters are
            // styled, so text shorter than two characters makes setSpan throw.
            text="00 : 00 : 00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new BackgroundColorSpan(Color.BLACK), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getBuilderUpDown(String text,int start,int end) {
        if (text==null){
            text="";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Needs 0 ≤ start ≤ end ≤ text.length(), or setSpan throws; the range is raised, set to 10
        // dip and drawn red.
        ssb.setSpan(new SuperscriptSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(10,true), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getStringcolor(String str1, String str2) {
        if (str2 == null) {

            str2 = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str1 + str2);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1762AE")), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getStringRepiedcolor(String str1, String str2,String str3) {
        if (str3 == null) {

            str3 = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str1 + str2+str3);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1762AE")), 0, str1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts two characters into str2, so those two keep the default color.
        // Example: str1 "abc" and str2 "xyzw" color 0–3 and 5–7 and leave "xy" plain. A str2
        // shorter than two characters puts start past end, and setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1762AE")), str1.length()+2, (str1+str2).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    public static SpannableStringBuilder getStringNamecolor(String str1,String str2, String str3) {
        if (str3 == null) {

            str3 = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str1 + str2+str3);
        // Only the middle string is colored; str1 and str3 keep the default text color.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#6C63FF")), str1.length(), (str1+str2).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
