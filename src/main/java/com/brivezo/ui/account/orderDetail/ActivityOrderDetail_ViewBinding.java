/*
 * Connects ActivityOrderDetail's annotated fields and onClick handler to views found under a root
 * view, and undoes that in unbind. The constructor looks up each required view by id, casts it to
 * its field's type, and sets debouncing click listeners on the send button, the cinema location
 * button and the contact area. It keeps those three views so their listeners can be removed later.
 * unbind clears every field and listener, and it fails if it is called a second time.
 */
package com.brivezo.ui.account.orderDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.TitleBar;


public class ActivityOrderDetail_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private ActivityOrderDetail activity;

    /**
     * These three views are kept only so that unbind can detach their click listeners. The
     * location and contact views have no field on the activity.
     */
    private View sendButtonView;

    private View cinemaLocationView;

    private View contactServerView;

    @UiThread
    public ActivityOrderDetail_ViewBinding(ActivityOrderDetail target) {
        // Binds against the activity's decor view, so the ids are searched in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityOrderDetail_ViewBinding(final ActivityOrderDetail target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The description string names the field in that error.
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.viewMoviePlayed = Utils.findRequiredView(source, R.id.view_movie_played, "field 'viewMoviePlayed'");
        target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
        target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
        target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'tvPlanDate'", TextView.class);
        target.tvScreenType = Utils.findRequiredViewAsType(source, R.id.tv_screen_type, "field 'tvScreenType'", TextView.class);
        target.tvHallName = Utils.findRequiredViewAsType(source, R.id.tv_hall_name, "field 'tvHallName'", TextView.class);
        target.tvSeatInfo = Utils.findRequiredViewAsType(source, R.id.tv_seat_info, "field 'tvSeatInfo'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
        target.tvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'tvCinemaAddress'", TextView.class);
        target.tvTicketNoHint = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no_hint, "field 'tvTicketNoHint'", TextView.class);
        target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
        target.tvValidCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_valid_code_hint, "field 'tvValidCodeHint'", TextView.class);
        target.tvValidCode = Utils.findRequiredViewAsType(source, R.id.tv_valid_code, "field 'tvValidCode'", TextView.class);
        View view;
        // The send button is both a field and a click target, so it is found once, then cast, and
        // the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_send_to_mobile, "field 'btnSendToMobile' and method 'onClick'");
        target.btnSendToMobile = Utils.castView(view, R.id.btn_send_to_mobile, "field 'btnSendToMobile'", Button.class);
        sendButtonView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a rapid
        // double tap does not start two resend requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The title_bar id comes from another module's R class, but the view must still exist in
        // this activity's layout.
        target.titleBar = Utils.findRequiredViewAsType(source, com.m7.imkfsdk.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.viewDividerH3 = Utils.findRequiredView(source, R.id.view_divider_h3, "field 'viewDividerH3'");
        // Only the click is bound here; no field on the activity holds this view.
        view = Utils.findRequiredView(source, R.id.btn_cinema_location, "method 'onClick'");
        cinemaLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_contact_server, "method 'onClick'");
        contactServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrderDetail target = activity;
        // A second call to unbind fails at once instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the check above catches any later call.
        activity = null;

        // Nulling the fields releases the activity's hold on the views, so any later use of them
        // fails with a null reference.
        target.tvOrderNo = null;
        target.viewMoviePlayed = null;
        target.ivMoviePoster = null;
        target.tvMovieName = null;
        target.tvPlanDate = null;
        target.tvScreenType = null;
        target.tvHallName = null;
        target.tvSeatInfo = null;
        target.tvMobile = null;
        target.tvCinemaName = null;
        target.tvCinemaAddress = null;
        target.tvTicketNoHint = null;
        target.tvTicketNo = null;
        target.tvValidCodeHint = null;
        target.tvValidCode = null;
        target.btnSendToMobile = null;
        target.titleBar = null;
        target.viewDividerH3 = null;

        // Removing the listeners stops the views from calling back into the activity after unbind.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        cinemaLocationView.setOnClickListener(null);
        cinemaLocationView = null;
        contactServerView.setOnClickListener(null);
        contactServerView = null;
    }
}
