/*
 * Shows one movie ticket order. It reads an Order from the intent, fetches the full details
 * through OrderApi when that order is empty, and fills the views from the order and its plan,
 * movie and cinema. The send button asks the server to resend the order by SMS, the location
 * button opens map navigation, and the contact area dials a phone line. Each action shows a toast
 * when it fails. The order field is replaced by the server result, so clicks made after loading
 * use the loaded data.
 */
package com.brivezo.ui.account.orderDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.brivezo.ui.common.ActivityBase;
import com.brivezo.widget.TitleBar;

import unnamed.AppUtil;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.FormatUtils;
import unnamed.ImageLoader;
import unnamed.OrderApi;
import unnamed.ProgressUtils;
import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.StringUtils;
import unnamed.NumberUtil;
import unnamed.TimeUtils;
import unnamed.UserSession;

public class ActivityOrderDetail extends ActivityBase {

    //接收的Intent附加值中，订单的key
    public static final String EXTRA_ORDER = "extra_order";

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.view_movie_played)
    View viewMoviePlayed;
    @BindView(R.id.iv_movie_poster)
    ImageView ivMoviePoster;
    @BindView(R.id.tv_movie_name)
    TextView tvMovieName;
    @BindView(R.id.tv_plan_date)
    TextView tvPlanDate;
    @BindView(R.id.tv_screen_type)
    TextView tvScreenType;
    @BindView(R.id.tv_hall_name)
    TextView tvHallName;
    @BindView(R.id.tv_seat_info)
    TextView tvSeatInfo;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_cinema_name)
    TextView tvCinemaName;
    @BindView(R.id.tv_cinema_address)
    TextView tvCinemaAddress;
    @BindView(R.id.tv_ticket_no_hint)
    TextView tvTicketNoHint;
    @BindView(R.id.tv_ticket_no)
    TextView tvTicketNo;
    @BindView(R.id.tv_valid_code_hint)
    TextView tvValidCodeHint;
    @BindView(R.id.tv_valid_code)
    TextView tvValidCode;
    @BindView(R.id.btn_send_to_mobile)
    Button btnSendToMobile;
    @BindView(com.m7.imkfsdk.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.view_divider_h3)
    View viewDividerH3;

    /**
     * Set from the intent in onCreate and replaced by the result of loadOrderDetail. It is read by
     * fillOrderData and by every click handler.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        // Must be read before initViews, which tests this order to decide whether to load it or
        // fill the views.
        order = getIntent().getParcelableExtra(EXTRA_ORDER);

        initViews();
    }

    private void initViews() {
        titleBar.setTitle(getTitle());
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setNavigationIcon(R.mipmap.action_bar_close_white);

        // 开始加载订单数据返回
        if (order.isEmpty()) {
            // The progress dialog is dismissed in both callbacks of loadOrderDetail.
            ProgressUtils.showProgress(this);
            loadOrderDetail();
        } else {
            fillOrderData();
        }

        //dynamic size bar
        int width = DeviceUtil.getScreenWidth(this) - DensityUtils.dp2px(this, 20.0F);
        // Keeps the divider at the 640:35 shape of its image. For example, a 1080 px screen with
        // 20 dp equal to 60 px gives a width of 1020, and 1020 * 35 / 640 gives a height of 55
        // after integer division. Multiplying before dividing keeps that precision.
        viewDividerH3.getLayoutParams().height = width * 35 / 640;//根据 640 * 35 尺寸的图 进行缩放
    }

    private void fillOrderData() {
        tvOrderNo.setText(order.getOrderId());
        tvSeatInfo.setText(ModelHelper.convertSeatInfos(order));

        String phone = !TextUtils.isEmpty(order.getMobile()) ?
                order.getMobile() : UserSession.getUserName();
        tvMobile.setText(FormatUtils.formatPhoneNumber(phone));

        String ticketNo = order.getFinalTicketNo();
        String validCode = order.getFinalVerifyCode();
        // There are three cases. With a ticket number, it fills the first row and shows the code
        // row only when a code exists. With only a code, the code moves into the ticket row and
        // the code row is hidden. With neither, both rows keep their layout state.
        if (!TextUtils.isEmpty(ticketNo)) {
            tvTicketNoHint.setText(strings("%s：", order.getFinalTicketNoName()));
            tvTicketNo.setText(ticketNo);
            if (!TextUtils.isEmpty(validCode)) {
                tvValidCodeHint.setVisibility(View.VISIBLE);
                tvValidCode.setVisibility(View.VISIBLE);
                tvValidCodeHint.setText(strings("%s：", order.getFinalVerifyCodeName()));
                tvValidCode.setText(validCode);
            } else {
                tvValidCodeHint.setVisibility(View.GONE);
                tvValidCode.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(validCode)) {
            tvValidCodeHint.setVisibility(View.GONE);
            tvValidCode.setVisibility(View.GONE);
            tvTicketNoHint.setText(strings("%s：", order.getFinalVerifyCodeName()));
            tvTicketNo.setText(validCode);
        }

        MoviePlan plan = order.getPlan();
        if (plan != null) {
            long planTimeMs = plan.getPlanTimeLong();
            tvPlanDate.setText(TimeUtils.formatTime(planTimeMs, "yyyy-MM-dd HH:mm"));

            // 放映类型及语言显示
            StringBuilder typeBuilder = new StringBuilder();
            // Adds the separator only when both parts are present. For example, "3D" and "English"
            // give "3D | English", while only "English" gives "English".
            if (!StringUtils.isEmpty(plan.getScreenType())) {
                typeBuilder.append(plan.getScreenType());
            }
            if (!StringUtils.isEmpty(plan.getLanguage())) {
                if (typeBuilder.length() > 0) {
                    typeBuilder.append(" | ");
                }
                typeBuilder.append(plan.getLanguage());
            }
            tvScreenType.setText(typeBuilder);
            tvHallName.setText(plan.getHallName());

            Movie movie = plan.getMovie();
            if (movie != null) {
                ImageLoader.getInstance().load(ModelHelper.getMovieVerticalPoster(movie), ivMoviePoster);
                tvMovieName.setText(movie.getMovieName());

                // 判断影片是否已放映结束，已结束则禁用发送到手机按钮
                long endTimeMs = planTimeMs + NumberUtil.parseInt(movie.getMovieLength()) * 60 * 1000;
                // Once that end time has passed, the played marker is shown and resending is
                // disabled. This state is only set when the plan has a movie.
                if (endTimeMs < System.currentTimeMillis()) {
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

    @OnClick({R.id.btn_send_to_mobile, R.id.btn_cinema_location,
            R.id.lay_contact_server})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_to_mobile:
                // The dialog is dismissed in both callbacks of sendOrderToMobile.
                ProgressUtils.showProgress(this);
                sendOrderToMobile();
                break;
            case R.id.btn_cinema_location:
                MoviePlan plan = order.getPlan();
                // Without a plan or a cinema, the click does nothing.
                Cinema cinema = plan != null ? plan.getCinema() : null;
                if (cinema != null) {
                    try {
                        // Any exception from opening navigation is reported as no map app being
                        // installed.
                        AppUtil.openMapNavigation(this,
                                cinema.getLatitude(), cinema.getLongitude());
                    } catch (Exception e) {
                        toast("未安装地图应用");
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.lay_contact_server:
                try {
                    // Any exception from starting the call is reported as no calling app being
                    // installed.
                    AppUtil.callPhone(this, "4000000000");
                } catch (Exception e) {
                    toast("未安装拨打电话的应用");
                    e.printStackTrace();
                }
                break;
        }
    }

    /*------------------------------ 网络请求数据加载相关 ------------------------------*/

    /**
     * 加载当前订单的详细信息
     */
    private void loadOrderDetail() {
        // Only the order id is sent. On success, the loaded order replaces the field before the
        // views are filled. On failure, the views keep their layout defaults and the server
        // message is shown in a toast.
        OrderApi.loadOrderDetail(this, order.getOrderId(), new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order data, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                order = data;
                fillOrderData();
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast(msg);
            }
        });
    }

    /**
     * 将订单信息发送到手机上
     */
    private void sendOrderToMobile() {
        // The SMS goes to the number shown in tvMobile: the order's own mobile or the user name.
        String mobile = !TextUtils.isEmpty(order.getMobile()) ?
                order.getMobile() : UserSession.getUserName();
        // The result is only reported by a toast. The view state does not change.
        OrderApi.resendOrderSms(this, mobile,
                order.getOrderId(), new SimpleCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, HttpResponse meta) {
                        ProgressUtils.dismissProgress();
                        toast("订单信息已发送，请注意查收");
                    }

                    @Override
                    public void onFailure(int code, String msg, HttpResponse meta) {
                        ProgressUtils.dismissProgress();
                        toast(msg);
                    }
                });
    }
}
