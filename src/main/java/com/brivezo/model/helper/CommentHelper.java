/*
 * Builds the text shown when replying to comments or replies, fills the nicknames on a new reply
 * from the current UserSession, and builds the title for a reply notification. Each hint joins the
 * reply prefix, the target's nickname, a full-width colon and the target's content, so a null
 * nickname or content shows up as the text null.
 */
package com.brivezo.model.helper;

import com.brivezo.model.comment.CommentDetail;
import com.brivezo.model.comment.MsgReply;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieReply;

import unnamed.UserSession;

/**
 * 评论相关帮助函数。
 */
public class CommentHelper {

    /**
     * 构造影评的默认文字
     */
    public static String getCommentHint(MovieComment comment) {
        return "回复" + comment.getNickName() + "：" + comment.getContent();
    }

    /**
     * 构造影评评论的默认文字
     */
    public static String getCommentHint(CommentDetail commentDetail) {
        return "回复" + commentDetail.getNickName() + "：" + commentDetail.getContent();
    }

    /**
     * 构造影记的Reply默认文字
     */
    public static String getReplyHint(MovieReply movieReply) {
        return "回复" + movieReply.getReplierNickName() + "：" + movieReply.getContent();
    }
    /**
     * 构造影评的Reply默认文字。
     */
    public static String getMovieReplyHint(MovieReply movieReply) {
        return "回复" + movieReply.getReplierNickName() + "：" + movieReply.getContent();
    }

    /**
     * 填写回复者与被回复者的昵称。
     */
    public static void fillMovieReply(MovieReply reply, MovieReply beReplyTo) {
        // With no reply target, the current user's nickname fills both the replier and the
        // replied-to fields.
        reply.setBeReplierNickName(beReplyTo == null ? UserSession.getNickName()
                : beReplyTo.getReplierNickName());
        reply.setReplierNickName(UserSession.getNickName());
    }

    /**
     * 填写回复者与被回复者的昵称。
     */
    public static void fillCommentReply(MovieReply reply, MovieReply beReplyTo) {
        reply.setBeReplierNickName(beReplyTo == null ? UserSession.getNickName()
                : beReplyTo.getReplierNickName());
        reply.setReplierNickName(UserSession.getNickName());
    }

    /** 根据评论、通知设置Title */
    public static String commentNotification(MsgReply reply) {
        StringBuilder result = new StringBuilder();
        result.append(reply.getReplierNickName());
        // Remind types 0 and 1 read as "replied to your comment"; 2, 3 and every other value read
        // as "liked your comment".
        switch (reply.getRemindType()) {
            case 0:
            case 1:
                result.append("回复了你的评论");

                break;
            case 2:
            case 3:
                result.append("赞了你的评论");
                break;
            default:
                result.append("赞了你的评论");
                break;
        }
        // The replied-to content is appended straight after the phrase, with no separator.
        result.append(reply.getBeReplyContent());
        return result.toString();
    }
}
