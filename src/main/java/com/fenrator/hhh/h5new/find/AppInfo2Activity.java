/*
 * Replaces the inherited name and text before onCreate displays them.
 */
package com.fenrator.hhh.h5new.find;

/**
 * 发现页“施工资料”应用介绍
 */
public class AppInfo2Activity extends AppInfoActivity {
    {
        appName = "施工资料";
        appDesc = "施工过程资料的在线填报、审核、签章与归档，随时查阅工程资料。";
    }
}
