/*
 * Carries the fields of one reply inside a comment. They cover the reply being answered (its
 * author, nickname, content and id), the receiving user and a remind type. They also cover the
 * replier's id, reply id, nickname and content, and the comment id. Every getter except
 * getReplyContent returns its field unchanged. Instances are built from JSON by CommentReply or
 * from an Android Parcel through CREATOR.
 */
package com.brivezo.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论中的回复
 */
public class MsgReply implements Parcelable{
    private String beReplier;//被回复者userId
    private String beReplierNickName;//被回复者昵称
    private String beReplyContent;//被回复者回复内容
    private String beReplyId;//被回复者回复id
    private String receiveUserId;//接收者userId
    private int remindType;//提醒类型
    private String replier;
    private String replyId;
    private String replierNickName;
    private String replyContent;
    private String commentId;

    public String getBeReplier() {
        return beReplier;
    }

    public void setBeReplier(String beReplier) {
        this.beReplier = beReplier;
    }

    public String getBeReplierNickName() {
        return beReplierNickName;
    }

    public void setBeReplierNickName(String beReplierNickName) {
        this.beReplierNickName = beReplierNickName;
    }

    public String getBeReplyContent() {
        return beReplyContent;
    }

    public void setBeReplyContent(String beReplyContent) {
        this.beReplyContent = beReplyContent;
    }

    public String getBeReplyId() {
        return beReplyId;
    }

    public void setBeReplyId(String beReplyId) {
        this.beReplyId = beReplyId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getReplier() {
        return replier;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }

    public String getReplierNickName() {
        return replierNickName;
    }

    public void setReplierNickName(String replierNickName) {
        this.replierNickName = replierNickName;
    }

    /**
     * Returns the empty string when the field is null, so callers can use the text directly. The
     * field itself stays null and is parcelled as null.
     */
    public String getReplyContent() {
        return (replyContent == null) ? "" : replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * Leaves every field null or 0. CommentReply uses this constructor for the fallback value it
     * returns when parsing the content fails.
     */
    public MsgReply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values: five strings, the remindType int, then five more strings. The Parcel
     * constructor below must read them in the same sequence, or every later field is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beReplier);
        dest.writeString(this.beReplierNickName);
        dest.writeString(this.beReplyContent);
        dest.writeString(this.beReplyId);
        dest.writeString(this.receiveUserId);
        dest.writeInt(this.remindType);
        dest.writeString(this.replier);
        dest.writeString(this.replyId);
        dest.writeString(this.replierNickName);
        dest.writeString(this.replyContent);
        dest.writeString(this.commentId);
    }

    /**
     * Mirrors writeToParcel field for field. readString returns null for a string that was written
     * as null, so null fields survive the round trip.
     */
    protected MsgReply(Parcel in) {
        this.beReplier = in.readString();
        this.beReplierNickName = in.readString();
        this.beReplyContent = in.readString();
        this.beReplyId = in.readString();
        this.receiveUserId = in.readString();
        this.remindType = in.readInt();
        this.replier = in.readString();
        this.replyId = in.readString();
        this.replierNickName = in.readString();
        this.replyContent = in.readString();
        this.commentId = in.readString();
    }

    /**
     * Parcel readers, such as the readParcelable call in CommentReply, use this creator to rebuild
     * single instances and arrays.
     */
    public static final Creator<MsgReply> CREATOR = new Creator<MsgReply>() {
        @Override
        public MsgReply createFromParcel(Parcel source) {
            return new MsgReply(source);
        }

        @Override
        public MsgReply[] newArray(int size) {
            return new MsgReply[size];
        }
    };
}
