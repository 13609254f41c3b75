/*
 * Reacts only to JPush's notification-received action, by sending a plain "JPUSHNOTE" broadcast;
 * any other action is ignored.
 */
package com.fenrator.hhh.h5new.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的通知到达（SDK 发给本应用的广播，manifest 注册）：转成 "JPUSHNOTE" 广播，
 * 消息页（TalkWebFragment、TalkFragment）收到后重新加载消息列表。
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Implicit broadcast with no extras; only receivers registered for that action get it.
            context.sendBroadcast(new Intent("JPUSHNOTE"));
        }
    }
}
