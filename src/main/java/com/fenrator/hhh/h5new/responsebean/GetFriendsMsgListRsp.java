/*
 * Holds one message row with an avatar, a cover, a type, a post id, content, names and a
 * timestamp, all as strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetFriendsMsgListRsp {
    public String avatar;
    public String cover;
    public String type;
    public String postId;
    public String content;
    public String id;
    public String createName;
    public String repliedName;
    public String createTimeStamp;

}
