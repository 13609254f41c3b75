/*
 * Pairs a type with its count as text, plus an ischeck flag starting false.
 */
package com.fenrator.hhh.h5new.responsebean;

public class SearchTypeBean {
    public String type;
    public String count;
    public boolean ischeck=false;
}
