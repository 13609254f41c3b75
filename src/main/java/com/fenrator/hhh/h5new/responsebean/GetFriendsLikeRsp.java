/*
 * Pairs an id with a list of like beans defined in GetFriendsListRsp.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetFriendsLikeRsp {
    public List<GetFriendsListRsp.PostLikeListBean> likes;
    public String id;
}
