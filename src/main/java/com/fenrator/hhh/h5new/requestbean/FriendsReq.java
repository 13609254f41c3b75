/*
 * Holds paging, comment, post and read-state parameters, all as String fields with no methods or
 * validation.
 */
package com.fenrator.hhh.h5new.requestbean;

public class FriendsReq {
    public String page;
    public String limit;
    public String offset;
    public String stepNumber;
    public String commentId;
    public String repliedCommentId;
    public String isRead;
    public String postId;
    public String content;
    public String unitId;
}
