/*
 * Shows an upgrade prompt for an AppVersion. onCreate inflates and binds the layout, fills texts
 * and controls through bindContent, sets the content view, and then sizes the window in
 * applyWindowLayout, which needs the bound views. A version whose type is "1" is a forced upgrade:
 * the dialog cannot be cancelled, and its close button is hidden and ignores taps. Pressing
 * upgrade notifies the UpgradeListener, if one is set, and then dismisses.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.AppVersion;
import com.brivezo.widget.MaxHeightScrollView;
import com.brivezo.widget.flat.FlatButton;

import unnamed.DensityUtils;
import unnamed.ActivityUtils;
import unnamed.StringUtils;

public class AppUpgradeDialog extends Dialog implements View.OnClickListener {

    private AppVersion version;
    @BindView(R.id.ibtn_close)
    public ImageButton ibtnClose;
    @BindView(R.id.view_dialog_bg_top)
    public View viewDialogBgTop;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sv)
    public MaxHeightScrollView sv;
    @BindView(R.id.tv_message)
    public TextView tvMessage;
    @BindView(R.id.btn_upgrade)
    public FlatButton btnUpgrade;

    private UpgradeListener listener;

    public AppUpgradeDialog(@NonNull Context context, @NonNull AppVersion version) {
        super(context, R.style.Dialog);
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.dialog_upgrade, null);
        ButterKnife.bind(this, view);

        bindContent();

        setContentView(view);

        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        int[] screenSizes = ActivityUtils.getWindowSize(window);
        // The dialog takes 75% of the window width; its height wraps the content, with the scroll
        // view's maximum as the cap.
        int width = (int) (screenSizes[0] * 0.75);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_SimpleDialog);

        // 背景顶部的宽高比为 600:240
        int topBgHeight = width * 240 / 600;
        viewDialogBgTop.getLayoutParams().height = topBgHeight;

        // 文件滚动区域的最大高度,为屏幕高度的 70%, 减去"背景顶部的高度"和"底部预留空间"
        int maxHeight = (int) (screenSizes[1] * 0.7 - topBgHeight - DensityUtils.getDimensionPixelSize(getContext(), com.brivezo.core.R.dimen.dp120));
        // Example: a 1080 x 1920 window gives width 810 and a top area 810 * 240 / 600 = 324 high.
        // If dp120 is 360 px, the scroll cap is 1344 - 324 - 360 = 660.
        sv.setMaxViewHeight(maxHeight);
    }

    private void bindContent() {
        // Comparing from the literal means a null type counts as not forced.
        boolean isForceUpgrade = "1".equals(version.getType());

        String title = StringUtils.isEmpty(version.getTitle()) ? StringUtils.getString(getContext(), R.string.msg_upgrade_title) : version.getTitle();
        tvTitle.setText(title);
        tvMessage.setText(version.getReadMe());

        // if is force upgrade, can not cancel dialog
        setCancelable(!isForceUpgrade);
        setCanceledOnTouchOutside(!isForceUpgrade);

        // 强制更新不会关闭对话框
        ibtnClose.setVisibility(isForceUpgrade ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout, and removing the listener makes the
        // hidden button ignore taps.
        ibtnClose.setOnClickListener(isForceUpgrade ? null : this);

        btnUpgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_close:
                dismiss();
                break;
            case R.id.btn_upgrade:
                if (listener != null) {
                    listener.onUpgradeClick(version);
                }
                // Dismisses even for a forced upgrade, so any follow-up action on the new version
                // is left to the listener.
                dismiss();
                break;
        }
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public interface UpgradeListener {

        void onUpgradeClick(AppVersion version);
    }
}
