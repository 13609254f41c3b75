/*
 * Holds a title and a content string, with no logic.
 */
package com.fenrator.hhh.h5new.responsebean;

public class FreeApiRsp {

    public String title;
    //正文
    public String content;

}
