/*
 * Pairs a comment view, which receives updated CommentDetail objects, with a presenter that
 * refreshes a comment or toggles its like.
 */
package unnamed;

import com.brivezo.model.comment.CommentDetail;

public class CommentContract {
	public interface CommentView extends BaseView {

		void updateComment(CommentDetail commentDetail);
	}


	 interface CommentPresenter extends BasePresenter<CommentView> {


		void refreshComment(CommentDetail comment);

		void toggleLike(CommentDetail comment);
	}

}
