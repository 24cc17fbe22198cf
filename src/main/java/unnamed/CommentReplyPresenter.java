/*
 * Fetches reply message lists for the reply screen and marks messages read. The two query methods
 * differ only in the flag they pass to CommentApi.queryMessageList (0 or 1) and in which view
 * method receives the result. Both pass messageId and 10, and both hand null to the view on
 * failure, so the view must handle null. replyComment sends markMessageRead without a callback, so
 * nothing reaches the view.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.brivezo.model.comment.CommentReplyResult;

public class CommentReplyPresenter extends BasePresenterImpl<ReplyContract.ReplyView> implements ReplyContract.ReplyPresenter {

    @Override
    public void markReplyRead(int messageId) {
        CommentApi.queryMessageList(view.getContext(), 0, messageId, 10, new SimpleCallback<CommentReplyResult>() {
            @Override
            public void onSuccess(@Nullable CommentReplyResult data, @Nullable HttpResponse resp) {
                // The base callback's handling runs first, and then the local deliverResult
                // forwards the data. The view may be detached by then, hence its null check.
                super.onSuccess(data, resp);
                deliverResult(data);
            }

            @Override
            public void onFailure(int code, String msg, @Nullable HttpResponse resp) {
                super.onFailure(code, msg, resp);
                deliverResult(null);
            }

            void deliverResult(CommentReplyResult data) {
                if(view!=null) {
                    view.handleUnReadReply(data);
                }
            }
        });
    }

    @Override
    public void replyComment(String readId) {
        CommentApi.markMessageRead(view.getContext(), readId);
    }

    @Override
    public void markReplyUnread(int messageId) {
        CommentApi.queryMessageList(view.getContext(), 1, messageId, 10,  new SimpleCallback<CommentReplyResult>() {
            @Override
            public void onSuccess(@Nullable CommentReplyResult data, @Nullable HttpResponse resp) {
                super.onSuccess(data, resp);
                deliverResult(data);
            }

            @Override
            public void onFailure(int code, String msg, @Nullable HttpResponse resp) {
                super.onFailure(code, msg, resp);
                deliverResult(null);
            }

            void deliverResult(CommentReplyResult data) {
                if(view!=null) {
                    view.handleReadReply(data);
                }
            }
        });
    }

}
