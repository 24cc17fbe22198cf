/*
 * Wraps one reply message: send and receive times as strings, a status, JSON text content and a
 * message id, and it is Parcelable. The structured MsgReply is derived from content each time it
 * is asked for, rather than read back from its field. Equality and hashing depend only on the id.
 */
package com.brivezo.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import unnamed.TimeUtils;

/**
 * 回复对象
 */
public class CommentReply implements Parcelable{
    private String sendTime;
    private String receiveTime;
    private int status;
    private String content;
    private MsgReply reply;
    private String id = "";//消息的唯一id

    public CommentReply() {
    }

    protected CommentReply(Parcel in) {
        this.sendTime = in.readString();
        this.receiveTime = in.readString();
        this.status = in.readInt();
        this.content = in.readString();
        // Passes the MsgReply class loader so that the nested Parcelable can be located when the
        // Parcel is read.
        this.reply = in.readParcelable(MsgReply.class.getClassLoader());
        this.id = in.readString();
    }

    /**
     * Parses content with fastjson on every call and stores the result in reply. That overwrites
     * whatever the Parcel constructor or an earlier call left there. Any parse exception is
     * printed and replaced by a fresh empty MsgReply, so malformed content does not throw to the
     * caller.
     */
    public MsgReply getReply() {
        try {
            reply = JSON.parseObject(content, MsgReply.class);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new MsgReply();
        }
        return reply;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    /**
     * Converts receiveTime with the pattern year-month-day hour:minute:second, using
     * TimeUtils.parseTime.
     */
    public Long getReceiveTimeLong(){
        return TimeUtils.parseTime(receiveTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Stores null as the empty string so that equals and hashCode can call methods on id. As a
        // result, all replies with an empty id compare equal.
        this.id = (id == null) ? "" : id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sendTime);
        dest.writeString(this.receiveTime);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeParcelable(this.reply, flags);
        dest.writeString(this.id);
    }

    public static final Creator<CommentReply> CREATOR = new Creator<CommentReply>() {
        @Override
        public CommentReply createFromParcel(Parcel source) {
            return new CommentReply(source);
        }

        @Override
        public CommentReply[] newArray(int size) {
            return new CommentReply[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentReply reply = (CommentReply) o;

        return id.equals(reply.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
