/*
 * Bottom-anchored dialog that offers camera, photo library or cancel. It only reports the choice
 * through PickImageCallback, and each button dismisses the dialog, leaving the actual picking to
 * the caller. Instances come from create(), the view is inflated in onCreate, and an empty title
 * keeps the layout's own text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m7.imkfsdk.R;

/**
 * 选择照片对话框。
 *
 */
public class PickImageDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title;
    /**
     * May be null; the camera and photo buttons then only dismiss the dialog.
     */
    private PickImageCallback listener;

    public static PickImageDialog create(Context context, PickImageCallback listener, String title) {
        return new PickImageDialog(context, listener, title);
    }

    /**
     * Private, so construction goes through create(); the dialog style resource supplies the base
     * theme.
     */
    private PickImageDialog(Context context, PickImageCallback listener, String title) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates with the stored context and no parent; the dialog takes the view through
        // setContentView below.
        View contentView = View.inflate(mContext, com.brivezo.cinephile.R.layout.dialog_pick_image, null);
        TextView tv_title = (TextView) contentView.findViewById(com.brivezo.cinephile.R.id.tv_title_pick_photo);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        contentView.findViewById(com.brivezo.cinephile.R.id.btn_pick_from_camera).setOnClickListener(this);
        contentView.findViewById(com.brivezo.cinephile.R.id.btn_pick_from_photos).setOnClickListener(this);
        contentView.findViewById(com.brivezo.cinephile.R.id.btn_cancel).setOnClickListener(this);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The window may be null; when present it spans the full width, wraps its height, sits at
        // the bottom edge and uses the BottomEnter animation style.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setWindowAnimations(com.brivezo.cinephile.R.style.Animation_PopupWindow_BottomEnter);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }



    @Override
    public void onClick(View v) {
        // The callback fires before dismiss, so it runs while the dialog is still showing; cancel
        // only dismisses, and ids other than the three buttons are ignored.
        switch (v.getId()) {
            case com.brivezo.cinephile.R.id.btn_pick_from_camera:
                if (listener != null) {
                    listener.onPickFromCamera();
                }
                dismiss();
                break;
            case com.brivezo.cinephile.R.id.btn_pick_from_photos:
                if (listener != null) {
                    listener.onPickFromPhotos();
                }
                dismiss();
                break;
            case com.brivezo.cinephile.R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface PickImageCallback {
        void onPickFromCamera();
        void onPickFromPhotos();
    }

}
