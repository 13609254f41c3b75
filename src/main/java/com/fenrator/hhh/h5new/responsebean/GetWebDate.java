/*
 * Describes one web entry by name, url, icon and server; ishome starts false, and the class is
 * Serializable.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;

public class GetWebDate implements Serializable{

    public String name;
    public String url;
    public String icon;
    public String showTitle;
    public String serverUrl;
    public boolean ishome=false;
}
