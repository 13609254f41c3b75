/*
 * Sets its own name and description ahead of the inherited onCreate.
 */
package com.fenrator.hhh.h5new.find;

/**
 * 发现页“培训考试”应用介绍
 */
public class AppInfo3Activity extends AppInfoActivity {
    {
        appName = "培训考试";
        appDesc = "岗位培训与安全教育：在线学习课程，参加考试并查看成绩。";
    }
}
