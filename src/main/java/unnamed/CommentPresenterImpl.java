/*
 * Handles liking, unliking and reloading a single comment, and reports each change to the attached
 * view. toggleLike picks like or unlike from the comment's isUp flag. On success the comment
 * object is changed in place and handed back to the view; on failure the server message is shown
 * as a toast. refreshComment instead fetches a fresh copy and passes null to the view when the
 * request fails.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brivezo.model.comment.CommentDetail;

public class CommentPresenterImpl extends BasePresenterImpl<CommentContract.CommentView> implements
		CommentContract.CommentPresenter {


	/**
	 * The object changes only after the server confirms: isUp becomes 1 and upNum grows by one, so
	 * 4 likes become 5. The view check covers a view that was detached before the callback
	 * arrived.
	 */
	public void likeComment(final Context context, final CommentDetail commentDetail) {
		MovieApi.likeComment(context, commentDetail.getId(), new SimpleCallback<Void>() {

			@Override
			public void onSuccess(Void data, HttpResponse responseMeta) {
				commentDetail.setIsUp(1);
				commentDetail.setUpNum(commentDetail.getUpNum() + 1);
				if (view != null)
					view.updateComment(commentDetail);
			}

			@Override
			public void onFailure(int code, String message, HttpResponse responseMeta) {
				ToastUtils.showShort(context, message);
			}
		});
	}

	public void unlikeComment(final Context context, final CommentDetail commentDetail) {
		MovieApi.unlikeComment(context, commentDetail.getId(), new SimpleCallback<Void>() {

			@Override
			public void onSuccess(Void data, HttpResponse responseMeta) {
				commentDetail.setIsUp(0);
				commentDetail.setUpNum(commentDetail.getUpNum() - 1);
				if (view != null)
					view.updateComment(commentDetail);
			}

			@Override
			public void onFailure(int code, String message, HttpResponse responseMeta) {
				ToastUtils.showLong(context, message);
			}
		});
	}



	@Override
	public void refreshComment(final CommentDetail comment) {
		CommentApi.queryCommentDetail(view.getContext(),comment.getId(), new SimpleCallback<CommentDetail>() {
			@Override
			public void onSuccess(@Nullable CommentDetail data, @Nullable HttpResponse responseMeta) {
				super.onSuccess(data, responseMeta);
				if(view!=null)
					view.updateComment(data);
			}

			@Override
			public void onFailure(int code, String message, @Nullable HttpResponse responseMeta) {
				super.onFailure(code, message, responseMeta);
				if(view!=null)
					view.updateComment(null);
			}
		});
	}

	/**
	 * An isUp of 0 means the comment is not yet liked, so it is liked; any other value makes it
	 * unliked.
	 */
	@Override
	public void toggleLike(CommentDetail comment) {
		if (comment.getIsUp() == 0)
			likeComment(view.getContext(), comment);
		else
			unlikeComment(view.getContext(), comment);
	}
}
