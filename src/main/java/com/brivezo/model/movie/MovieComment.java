package com.brivezo.model.movie;

import java.util.List;

import unnamed.TimeUtils;

/**
 * 影评.
 */
public class MovieComment {
    private String id;
    private String nickName;
    private String userIcon;
    private String sex;//"0" 女
    private String content;
    private String createTime;
    private int upNum;
    private int isUp;//1 = 已赞
    private int isTop;
    private int isFriend;
    private List<MovieReply> reply;

    public MovieComment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public int getIsUp() {
        return isUp;
    }

    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public List<MovieReply> getReply() {
        return reply;
    }

    public void setReply(List<MovieReply> reply) {
        this.reply = reply;
    }

    /** createTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getCreateTimeLong() {
        return TimeUtils.parseTime(createTime, "yyyy-MM-dd HH:mm:ss");
    }

    public boolean hasReply() {
        return reply != null && !reply.isEmpty();
    }
}
