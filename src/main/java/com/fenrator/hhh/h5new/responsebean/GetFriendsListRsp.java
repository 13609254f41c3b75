/*
 * Holds one post with its author, text, image paths and nested lists of like and comment beans;
 * GetFriendsCommentRsp and GetFriendsLikeRsp reuse these nested types. Both nested classes are
 * inner, non-static and Serializable, so Java serialization of one also writes its hidden
 * reference to the enclosing GetFriendsListRsp, which is itself Serializable.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;
import java.util.List;

public class GetFriendsListRsp implements Serializable {
    public String id;
    //创建者名字
    public String createName;
    public String createTimeStamp;
    //头像
    public String avatar;
    //动态位置
    public String address;
    //创建人id
    public String createId;
    //文本内容
    public String content;
    //点赞列表
    public List<PostLikeListBean> postLikeList;
    //评论列表
    public List<PostCommentListBean> postCommentList;
    //动态图片列表
    public List<String> postAttachmentPathList;

    public class PostCommentListBean implements Serializable {
        public String postId;
        //id
        public String id;
        //评论内容
        public String content;
        //创建者名字
        public String createName;
        //创建人id
        public String createId;
        public String createTimeStamp;
        //被评论人id
        public String repliedId;
        //被评论人名字
        public String repliedName;
        public String repliedCommentId;
    }

    public class PostLikeListBean implements Serializable {
        public String postId;
        //id
        public String id;
        //点赞人名字
        public String createName;
        //创建人id
        public String createId;
    }
}
