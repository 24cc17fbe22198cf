/*
 * Connects an OrderAnimatorView to its child views. The constructor looks up each child by id
 * under a source view, casts it to the field's type and stores it in the target, then routes
 * clicks on the re-choose-seat button to the target's onClick. unbind reverses this once by
 * nulling the fields and the click listener; a second call throws.
 */
package com.brivezo.widget.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class OrderAnimatorView_ViewBinding implements Unbinder {
    private OrderAnimatorView target;

    private View reChooseSeatView;

    @UiThread
    public OrderAnimatorView_ViewBinding(OrderAnimatorView target) {
        // Uses the view itself as the root for every lookup.
        this(target, target);
    }

    @UiThread
    public OrderAnimatorView_ViewBinding(final OrderAnimatorView target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has a different type, and
        // the quoted text names the field in that error.
        target.viewOrderConfirm = Utils.findRequiredViewAsType(source, R.id.view_order_confirm, "field 'viewOrderConfirm'", OrderConfirmView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.layOrderConfirm = Utils.findRequiredViewAsType(source, R.id.lay_order_confirm, "field 'layOrderConfirm'", LinearLayout.class);
        target.layOrderFailed = Utils.findRequiredViewAsType(source, R.id.lay_order_failed, "field 'layOrderFailed'", RelativeLayout.class);
        target.tvOrderFailed = Utils.findRequiredViewAsType(source, R.id.tv_order_failed, "field 'tvOrderFailed'", TextView.class);
        reChooseSeatView = Utils.findRequiredView(source, R.id.btn_re_choose_seat, "method 'onClick'");
        // Repeated clicks that arrive in quick succession are filtered out before they are
        // forwarded to target.onClick.
        reChooseSeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderAnimatorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind hit the exception above
        // instead of touching stale fields.
        this.target = null;

        target.viewOrderConfirm = null;
        target.tvOrderStatus = null;
        target.layOrderConfirm = null;
        target.layOrderFailed = null;
        target.tvOrderFailed = null;

        reChooseSeatView.setOnClickListener(null);
        reChooseSeatView = null;
    }
}
