/*
 * Shows a full-screen dialog with a 160dp QR code for the content string given to the constructor.
 * A tap anywhere on the content view, the back key or an outside touch dismisses it.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;

import unnamed.DensityUtils;
import unnamed.QrCodeGenerator;

/**
 * 二维码提示
 */
public class QRDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.iv_qr)
    ImageView ivQr;
    private String qrContent;

    public QRDialog(Context context, String content) {
        super(context, com.m7.imkfsdk.R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        qrContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.dialog_qr, null);
        contentView.setOnClickListener(this);

        ButterKnife.bind(this, contentView);
        this.setContentView(contentView);

        if (getWindow() != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            getWindow().setLayout(-1, -1);
            getWindow().setWindowAnimations(R.style.Animation_Fade);
        }

        // The size is converted to pixels and used for both sides; the last argument sets the
        // margin to 0.
        int size = DensityUtils.dp2px(getContext(), 160);
        ivQr.setImageBitmap(QrCodeGenerator.createQrCodeWithMargin(qrContent, size, size, 0));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
