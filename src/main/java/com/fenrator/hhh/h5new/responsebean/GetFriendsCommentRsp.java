/*
 * Pairs an id with a list of comment beans defined in GetFriendsListRsp.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetFriendsCommentRsp {
    public List<GetFriendsListRsp.PostCommentListBean> comments;
    public String id;
}
