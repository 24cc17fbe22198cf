/*
 * Shows the details of one ticket order and offers three actions on it. The Order comes from the
 * intent extra into the order field. If that order reports itself empty, it is first replaced by
 * the server's copy; otherwise it is shown at once. bindOrderInfo is the only place that fills the
 * views, and it reads only that field. The click handler sends the order to a phone number, opens
 * the cinema in a map app, or dials customer service. The send request shows a progress dialog
 * that its callbacks dismiss.
 */
package com.brivezo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;
import com.brivezo.widget.DashLineView;
import com.brivezo.widget.flat.FlatButton;

import unnamed.DateTimeFormatUtils;
import unnamed.TextMaskUtils;
import unnamed.AccountManager;
import unnamed.ImageLoader;
import unnamed.ApiCallback;
import unnamed.OrderApi;
import unnamed.ResponseInfo;
import unnamed.DimenUtils;
import unnamed.NumberUtils;
import unnamed.PhoneUtils;
import unnamed.StringUtils;

public class ActivityOrderDetail extends ActivityBaseCommonTitle {

	@BindView(R.id.tv_order_no) public TextView tvOrderNo;
	@BindView(R.id.tv_seat_info) public TextView tvSeatInfo;
	@BindView(R.id.tv_mobile) public TextView tvMobile;
	@BindView(R.id.lay_ticket_no) public LinearLayout layTicketNo;
	@BindView(R.id.tv_ticket_no_hint) public TextView tvTicketNoHint;
	@BindView(R.id.tv_ticket_no) public TextView tvTicketNo;
	@BindView(R.id.lay_valid_code) public LinearLayout layValidCode;
	@BindView(R.id.tv_valid_code_hint) public TextView tvValidCodeHint;
	@BindView(R.id.tv_valid_code) public TextView tvValidCode;
	@BindView(R.id.iv_movie_poster) public ImageView ivMoviePoster;
	@BindView(R.id.view_movie_played) public View viewMoviePlayed;
	@BindView(R.id.tv_movie_name) public TextView tvMovieName;
	@BindView(R.id.tv_screen_type) public TextView tvScreenType;
	@BindView(R.id.tv_hall_name) public TextView tvHallName;
	@BindView(R.id.tv_plan_date) public TextView tvPlanDate;
	@BindView(R.id.tv_cinema_name) public TextView tvCinemaName;
	@BindView(R.id.tv_cinema_address) public TextView tvCinemaAddress;
	@BindView(R.id.tv_take_ticket_type) public TextView tvTakeTicketType;
	@BindView(R.id.tv_server_phone) public TextView tvServerPhone;
	@BindView(R.id.btn_send_to_mobile) public FlatButton btnSendToMobile;
	@BindView(R.id.btn_cinema_location) public ImageButton btnCinemaLocation;
	@BindView(R.id.view_divider_v1) public View viewDividerV1;
	@BindView(R.id.view_divider_h2) public DashLineView viewDividerH2;
	@BindView(R.id.lay_contact_server) public LinearLayout layContactServer;
	@BindView(R.id.lay_cinema_info) public LinearLayout layCinemaInfo;
	@BindView(R.id.lay_ticket_no_code) public RelativeLayout layTicketNoCode;

	/**
	 * Intent key under which createStartIntent stores the Order and onCreate reads it back.
	 */
	public static final String EXTRA_ORDER = "extra_order";

	public static Intent createStartIntent(@NonNull Context ctx, @NonNull Order order) {
		Intent intent = new Intent(ctx, ActivityOrderDetail.class);
		intent.putExtra(EXTRA_ORDER, order);

		return intent;
	}

	private Order order;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_detail);
		// Binding has to come before initViews, because initViews and bindOrderInfo use the bound
		// view fields.
		ButterKnife.bind(this);

		// The Order placed by createStartIntent is expected here, because initViews calls
		// order.isEmpty() on it straight away.
		order = getIntent().getParcelableExtra(EXTRA_ORDER);

		initViews();
	}

	private void initViews() {
		final int padding = DimenUtils.dimenToPx(this, com.brivezo.core.R.dimen.dp15);
		layTitleBar.setBackViewPadding(0, padding, 0, padding);
		layTitleBar.setBackViewResource(R.mipmap.ic_close_white);

		// The progress dialog stays up until one of loadOrder's callbacks dismisses it.
		if (order.isEmpty()) {
			showProgressDialog();
			loadOrder();
		} else {
			bindOrderInfo();
		}
	}

	private void bindOrderInfo() {
		tvOrderNo.setText(string("订单号：%s", order.getOrderId()));
		tvSeatInfo.setText(ModelHelper.convertSeatInfos(order));

		// The order's own mobile number is preferred, with the account user name as the fallback.
		// sendOrderToMobile picks the target number by the same rule, so the number shown is the
		// number used. Only a masked form is displayed.
		String mobile = !TextUtils.isEmpty(order.getMobile()) ?
				order.getMobile() : AccountManager.getUserName();
		tvMobile.setText(string("手机号：%s", TextMaskUtils.mask(mobile)));

		Order order = this.order;
		String ticketNoName = order.getFinalTicketNo();
		String validCodeName = order.getFinalVerifyCode();

		// The first row shows the ticket number if there is one, and the second row then shows the
		// verify code if that exists too. With only a verify code, the code moves into the first
		// row and the second row is hidden. With neither, both rows keep their layout defaults.
		if (!StringUtils.isEmpty(ticketNoName)) {
			tvTicketNoHint.setText(order.getFinalTicketNoName() + "：");
			tvTicketNo.setText(ticketNoName);

			if (!StringUtils.isEmpty(validCodeName)) {
				layValidCode.setVisibility(View.VISIBLE);
				tvValidCodeHint.setText(order.getFinalVerifyCodeName() + "：");
				tvValidCode.setText(validCodeName);
			} else {
				layValidCode.setVisibility(View.GONE);
			}
		} else if (!StringUtils.isEmpty(validCodeName)) {
			layValidCode.setVisibility(View.GONE);
			tvTicketNoHint.setText(order.getFinalVerifyCodeName() + "：");
			tvTicketNo.setText(validCodeName);
		}

		MoviePlan plan = order.getPlan();
		if (plan != null) {
			long planTime = plan.getPlanTimeLong();
			tvPlanDate.setText(DateTimeFormatUtils.format(planTime, "yyyy-MM-dd HH:mm"));

			StringBuilder builder = new StringBuilder();
			// Screen type and language are joined with no separator, so "3D" and "国语" become
			// "3D国语". A missing part is just left out.
			if (!StringUtils.isEmpty(plan.getScreenType()))
				builder.append(plan.getScreenType());
			if (!StringUtils.isEmpty(plan.getLanguage()))
				builder.append(plan.getLanguage());

			tvScreenType.setText(builder);
			tvHallName.setText(plan.getHallName());

			// movie
			Movie movie = plan.getMovie();
			if (movie != null) {
				ImageLoader.getInstance().displayImage(ModelHelper.getMovieVerticalPoster(movie), ivMoviePoster);
				tvMovieName.setText(movie.getMovieName());

				// the movie has already ended
				long endTime = planTime + NumberUtils.parseInt(movie.getMovieLength()) * 60 * 1000;
				// The end time is the plan start plus the movie length in minutes times 60000 ms.
				// For example, a length of "120" gives an end 7,200,000 ms after the start. Once
				// that moment has passed, the played overlay is shown and sending to mobile is
				// turned off. When there is no movie, neither view is changed.
				if (endTime < System.currentTimeMillis()) {
					viewMoviePlayed.setVisibility(View.VISIBLE);
					btnSendToMobile.setEnabled(false);
				} else {
					viewMoviePlayed.setVisibility(View.GONE);
					btnSendToMobile.setEnabled(true);
				}
			}

			Cinema cinema = plan.getCinema();
			if (cinema != null) {
				tvCinemaName.setText(cinema.getCinemaName());
				tvCinemaAddress.setText(cinema.getCinemaAddress());
			}
		}
	}

	/**
	 * Each branch catches its own exception and shows a toast, so a missing map or dialer app does
	 * not crash the screen. The location button does nothing when the plan or its cinema is null.
	 */
	@OnClick({R.id.btn_cinema_location, R.id.lay_contact_server, R.id.btn_send_to_mobile}) public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send_to_mobile: {
				showProgressDialog();
				sendOrderToMobile();
				break;
			} case R.id.btn_cinema_location: {
				MoviePlan plan = order.getPlan();
				Cinema cinema = plan != null ? plan.getCinema() : null;
				if (cinema != null) {
					// 打开地图
					try {
						PhoneUtils.openMap(mContext, cinema.getLatitude(), cinema.getLongitude());
					} catch (Exception e) {
						toast("未安装地图应用");
						e.printStackTrace();
					}
				}
				break;
			} case R.id.lay_contact_server: {
				try {
					PhoneUtils.dial(mContext, "4000000000");
				} catch (Exception e) {
					toast("未安装拨打电话的应用");
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void loadOrder() {
		// The query uses the id from the intent's order. On success the field is replaced before
		// binding, so later clicks work on the fetched order. On failure the views stay unbound
		// and only the server message is shown.
		OrderApi.queryOrderDetail(mContext, order.getOrderId(), new ApiCallback<Order>() {
			@Override public void onSuccess(@NonNull Order order, ResponseInfo responseInfo) {
				dismissProgressDialog();
				ActivityOrderDetail.this.order = order;

				bindOrderInfo();
			}

			@Override public void onFailure(int statusCode, String message, ResponseInfo responseInfo) {
				dismissProgressDialog();
				toast(message);
			}
		});
	}

	private void sendOrderToMobile() {
		String mobile = !TextUtils.isEmpty(order.getMobile()) ?
				order.getMobile() : AccountManager.getUserName();
		// Both callbacks dismiss the dialog that onClick showed before this call.
		OrderApi.sendOrderToMobile(mContext, mobile, order.getOrderId(), new ApiCallback<Void>() {
			@Override public void onSuccess(@NonNull Void model, ResponseInfo responseInfo) {
				dismissProgressDialog();
				toast("订单信息已发送，请注意查收");
			}

			@Override public void onFailure(int statusCode, String message, ResponseInfo responseInfo) {
				dismissProgressDialog();
				toast(message);
			}
		});
	}
}
