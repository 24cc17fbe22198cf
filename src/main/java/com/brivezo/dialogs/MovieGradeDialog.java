/*
 * Full-screen, non-cancelable dialog that asks the user to grade the movie of one order. After
 * binding its views it shows the movie name and poster and listens to GradeAnimatorView for a
 * grade level. A picked level is submitted through CommentApi with a loading dialog shown. On
 * success it fills in the viewer count and the grade breakdown and posts an OrderEvent; on failure
 * it toasts the server message. On dismissal it calls CommentApi.giveUpComment for the order and
 * then forwards to the listener given through DialogQueue's setter.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.GradeStatis;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.order.Order;
import com.brivezo.widget.GradeAnimatorView;

import unnamed.CommentApi;
import unnamed.DialogQueue;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.SimpleCallback;
import unnamed.ToastUtils;
import unnamed.ProgressUtils;
import unnamed.DensityUtils;

class MovieGradeDialog extends Dialog implements DialogInterface.OnDismissListener,
		GradeAnimatorView.OnGradeListener, DialogQueue.DismissListenerSetter {

	@BindView(R.id.iv_movie_poster)
	ImageView ivMoviePoster;
	@BindView(R.id.tv_movie_name)
	TextView tvMovieName;
	@BindView(R.id.tv_grade_hint)
	TextView tvGradeHint;
	@BindView(R.id.grade_animation_view)
	GradeAnimatorView gradeAnimationView;

	private Dialog loadingDialog;
	
	private Order order;

	/**
	 * Kept apart from the dialog's own dismiss listener, which the constructor sets to this
	 * dialog; storing the queue's callback here lets both the give-up call and the queue's
	 * callback run.
	 */
	private OnDismissListener dismissCallback;
	
	public MovieGradeDialog(@NonNull Context context, @NonNull Order order) {
		super(context, R.style.Dialog_FullScreen_GradeMovie);
		
		this.order = order;

		// Neither back press nor outside taps close it; only the close button or code calling
		// dismiss does.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View root = View.inflate(getContext(), R.layout.dialog_movie_grade, null);
		ButterKnife.bind(this, root);
		
		loadMovieInfo();

		setContentView(root);

		if (null != getWindow()) {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getWindow().setWindowAnimations(R.style.Animation_Fade);
		}
	}
	
	/**
	 * If the order yields no movie, the name and poster keep their layout defaults, but the grade
	 * listener is still registered.
	 */
	private void loadMovieInfo(){
		Movie movie = ModelHelper.getOrderMovie(order);
		if (null != movie) {
			tvMovieName.setText(movie.getMovieName());
			String posterUrl = ModelHelper.getMovieVerticalPoster(movie);
			ImageLoader.getInstance().load(posterUrl, ivMoviePoster);
		}
		
		gradeAnimationView.setIOnGradeListener(this);
	}
	
	@OnClick(R.id.btn_close)
	void close(){
		dismiss();
	}
	
	/**
	 * The first call creates and shows the dialog through ProgressUtils, and later calls reuse and
	 * show it.
	 */
	private void showLoading(){
		if(loadingDialog == null){
			loadingDialog = ProgressUtils.showProgressDialog(getContext());
		}else{
			loadingDialog.show();
		}
	}
	
	private void hideLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onGradeSelected(int level) {
		// Both callbacks below hide this again, so it never stays up after the request ends.
		showLoading();
		
		CommentApi.submitMovieComment(getContext(), order.getOrderId(), ModelHelper.getOrderMovieId(order), level, 
				new SimpleCallback<GradeStatis>() {

			@Override
			public void onSuccess(GradeStatis t, HttpResponse response) {
				hideLoading();
				showGradeStats(t);
				
				EventBusHelper.post2(new EventMessages.OrderEvent(order));
			}
			
			@Override
			public void onFailure(int code, String message, HttpResponse response) {
				hideLoading();
				
				ToastUtils.showShort(getContext(), message);
			}
			
		});
	}
	
	private void showGradeStats(GradeStatis stats){
		// Example: bad 2, good 5, medium 3 give a total of 10, shown as "10人也看了这部电影".
		int statsCount = stats.getGradeBadCount() + stats.getGradeGoodCount() + stats.getGradeMediumCount();
		
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(String.valueOf(statsCount));
		sb.append("人");
		// hintEnd marks the end of the number plus "人", so only that prefix is colored; in the
		// example above it covers the first 3 characters.
		int hintEnd = sb.length();
		sb.append("也看了这部电影");
		sb.setSpan(new ForegroundColorSpan(DensityUtils.getColor(getContext(), R.color.app_yellow)), 0, hintEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvGradeHint.setText(sb);
		
		// The arguments go in bad, medium, good order, which differs from the order the counts are
		// summed above.
		gradeAnimationView.setupGradeData(stats.getGradeBadCount(), stats.getGradeMediumCount(), stats.getGradeGoodCount());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal through this listener, including after a successful grade.
		CommentApi.giveUpComment(getContext(), order.getOrderId());
		
		if (null != dismissCallback) {
			dismissCallback.onDismiss(dialog);
		}
	}

	@Override
	public void setDismissListener(OnDismissListener callback) {
		this.dismissCallback = callback;
	}

}
