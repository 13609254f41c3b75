/*
 * A recursive node: children holds nodes of this same type, and parentId refers to a node's parent
 * by id.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetOrganizeTreeRsp {
    public String name;
    public List<GetOrganizeTreeRsp> children;
    public String id;
    //头像
    public String headImage;
    //父节点
    public String parentId;
    public String type;
    //职位
    public String duty;
    //电话
    public String phone;

}
