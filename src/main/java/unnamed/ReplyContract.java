/*
 * Declares a reply view that receives read and unread reply results, and a presenter that marks
 * replies read or unread and sends replies.
 */
package unnamed;

import com.brivezo.model.comment.CommentReplyResult;

public class ReplyContract {
	public interface ReplyView extends BaseView {

		void handleReadReply(CommentReplyResult result);

		void handleUnReadReply(CommentReplyResult result);
	}

	interface ReplyPresenter extends BasePresenter<ReplyView> {

		void markReplyRead(int replyId);

		void markReplyUnread(int replyId);

		void replyComment(String replyId);

	}
}
