package com.brivezo.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivezo.model.movie.MovieReply;

import java.util.List;

import unnamed.TimeUtils;

/**
 * 影评详情.
 */
public class CommentDetail implements Parcelable {
    private String id;
    private String movieId;
    private String userId;
    private String nickName;
    private String userIcon;
    private int sex;//0 女
    private String content;
    private String createTime;
    private int upNum;
    private int isUp;//1 = 已赞
    private int status;//1 = 已删除
    private List<MovieReply> reply;
    private MovieReply movieReply;//要定位的回复

    public CommentDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MovieReply> getReply() {
        return reply;
    }

    public void setReply(List<MovieReply> reply) {
        this.reply = reply;
    }

    public MovieReply getMovieReply() {
        return movieReply;
    }

    public void setMovieReply(MovieReply movieReply) {
        this.movieReply = movieReply;
    }

    /** createTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getCreateTimeLong() {
        return TimeUtils.parseTime(createTime, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.movieId);
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.userIcon);
        dest.writeInt(this.sex);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.upNum);
        dest.writeInt(this.isUp);
        dest.writeInt(this.status);
        dest.writeTypedList(this.reply);
        dest.writeParcelable(this.movieReply, flags);
    }

    protected CommentDetail(Parcel in) {
        this.id = in.readString();
        this.movieId = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.userIcon = in.readString();
        this.sex = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
        this.upNum = in.readInt();
        this.isUp = in.readInt();
        this.status = in.readInt();
        this.reply = in.createTypedArrayList(MovieReply.CREATOR);
        this.movieReply = in.readParcelable(MovieReply.class.getClassLoader());
    }

    public static final Creator<CommentDetail> CREATOR = new Creator<CommentDetail>() {
        @Override
        public CommentDetail createFromParcel(Parcel source) {
            return new CommentDetail(source);
        }

        @Override
        public CommentDetail[] newArray(int size) {
            return new CommentDetail[size];
        }
    };
}
