/*
 * Holds the parameters for posting a reply: the target comment, a replyId, a type chosen by which
 * constructor is used, and the hint and content texts. Equality covers only type, replyId and
 * commentId; hint and content play no part.
 */
package com.brivezo.model.comment;

/**
 * 回复参数
 */
public class ParamReply {
    public String commentId;
    /**
     * type：
     * 0：对评论发起回复
     * 1：对回复列表发起回复
     */
    public int type;
    public String replyId = "";
    public String hint;
    public String content;

    public ParamReply(String commentId, String hint) {
        this.commentId = commentId;
        this.type = 0;
        this.hint = hint;
    }

    public ParamReply(String commentId, String replyId, String hint) {
        this.replyId = replyId;
        this.commentId = commentId;
        this.type = 1;
        this.hint = hint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParamReply that = (ParamReply) o;
        return type == that.type && replyId.equals(that.replyId) && commentId.equals(that.commentId);
    }

    @Override
    public int hashCode() {
        // With the two-argument constructor, replyId stays "" and type is 0. The hash then works
        // out to 31 * (31 * 0 + 0) + commentId.hashCode(), which is just the hash of the comment
        // id.
        int result = replyId.hashCode();
        result = 31 * result + type;
        result = 31 * result + commentId.hashCode();
        return result;
    }

}
