/*
 * Builds uCrop options for a circular crop: scaling as the only gesture in the first tab, no grid
 * lines, a circular dimmed overlay, hidden bottom controls, toolbar and status bar tinted from the
 * theme's primary colours, and compression quality 100.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

/**
 *  @see UCrop.Options
 */
public class CropOptionsFactory {

    /**
     * 创建一个圆形图片裁剪参数
     */
    public static UCrop.Options createCropOptions(Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE);
        options.setCropGridColor(Color.TRANSPARENT);
        options.setCircleDimmedLayer(true);
        options.setHideBottomControls(true);
        options.setToolbarColor(ThemeUtils.getPrimaryColor(context));
        options.setStatusBarColor(ThemeUtils.getPrimaryColorDark(context));
        options.setCompressionQuality(100);
        return options;
    }

}
