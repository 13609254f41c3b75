package com.fenrator.hhh.h5new.me;

/**
 * 发动态时“提醒谁看”的一个人：DepartListActivity 以 JSON 数组返回，随 BaseObjReq.atList 提交
 */
public class FileNode {
    public String id;
    public String name;
}
