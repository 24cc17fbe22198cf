package com.brivezo.model.comment;

import java.util.List;

/**
 * Message list page (getMessageList).
 */
public class CommentReplyResult {
    private List<CommentReply> replyList;

    public CommentReplyResult() {
    }

    public List<CommentReply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentReply> replyList) {
        this.replyList = replyList;
    }
}
