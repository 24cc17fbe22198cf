package com.brivezo.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 影评回复.
 */
public class MovieReply implements Parcelable {
    private String id;
    private String commentId;
    private int type;//1 = 回复的回复
    private String content;
    private String replier;
    private String replierNickName;
    private String beReplier;
    private String beReplierNickName;
    private boolean last;//列表中最后一条

    public MovieReply() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /** Equal by id, so a reply holding only its id finds the loaded one. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MovieReply that = (MovieReply) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.commentId);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.replier);
        dest.writeString(this.replierNickName);
        dest.writeString(this.beReplier);
        dest.writeString(this.beReplierNickName);
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
    }

    protected MovieReply(Parcel in) {
        this.id = in.readString();
        this.commentId = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.replier = in.readString();
        this.replierNickName = in.readString();
        this.beReplier = in.readString();
        this.beReplierNickName = in.readString();
        this.last = in.readByte() != 0;
    }

    public static final Creator<MovieReply> CREATOR = new Creator<MovieReply>() {
        @Override
        public MovieReply createFromParcel(Parcel source) {
            return new MovieReply(source);
        }

        @Override
        public MovieReply[] newArray(int size) {
            return new MovieReply[size];
        }
    };
}
