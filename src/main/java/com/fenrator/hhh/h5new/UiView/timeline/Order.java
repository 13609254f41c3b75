/*
 * Plain data for one timeline row, read by the delegate when binding.
 */
package com.fenrator.hhh.h5new.UiView.timeline;

/**
 * 订单信息
 *
 */

public class Order  {

    public String title;
    public String subTitle;
    public String time;
    public boolean isCustom;
    //订单是否是头订单
    public boolean isHead;

}
