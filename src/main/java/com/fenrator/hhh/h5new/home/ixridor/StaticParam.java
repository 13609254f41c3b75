/*
 * Holds the intent extra keys the photo review screens read for path, address, time and date.
 */
package com.fenrator.hhh.h5new.home.ixridor;

public class StaticParam {
    public static String PIC_PATH = "path";
    public static String CUR_ADDRESS = "address";
    public static String CUR_TIME = "time";
    public static String CUR_DATE = "date";

}
