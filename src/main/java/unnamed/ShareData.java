/*
 * Holds the text, links and image that a share request carries, as public fields. An image passed
 * as a Bitmap or a drawable resource is written as PNG to one fixed file in the app cache
 * directory, and the field then holds that file's path. isImageUrl tells a web address apart from
 * such a local path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * A collection of parameters for sharing.
 */
public class ShareData {

    /**
     * Fixed name, so each cached image overwrites the previous one; two ShareData objects set from
     * bitmaps end up pointing at the same file, which holds the latest image.
     */
    private static final String TEMP_IMAGE_NAME = "temp_share_image.png"; // 本地临时缓存图片的名称

    public String title; // 标题
    public String text;  // 正文
    public String url;   // URL
    /**
     * Either an http(s) address or an absolute path produced by saveBitmapToCache; null when
     * saving failed.
     */
    public String image; // image or thumb, local path or web url
    public String webpage;  // 网页url
    public String audioUrl; // 音乐url
    public String site;
    public String siteUrl; // 网站url

    public ShareData() {}

    /**
     * Copies field references; the fields are Strings, so later changes to one object do not
     * affect the other.
     */
    public ShareData(@NonNull ShareData other) {
        this.title = other.title;
        this.text = other.text;
        this.url = other.url;
        this.image = other.image;
        this.webpage = other.webpage;
        this.audioUrl = other.audioUrl;
        this.site = other.site;
        this.siteUrl = other.siteUrl;
    }

    /** 分享图片, 缓存至本地, 供SDK使用 */
    public ShareData setImage(@NonNull Context context, @NonNull Bitmap bitmap) {
        image = saveBitmapToCache(context, bitmap);
        return this;
    }

    /** 分享图片, 缓存至本地, 供SDK使用 */
    public ShareData setImageResource(@NonNull Context context, @DrawableRes int resImage) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resImage);
        // If decodeResource returns null, compress throws inside saveBitmapToCache, that exception
        // is caught, and image becomes null.
        image = saveBitmapToCache(context, bitmap);
        return this;
    }

    /**
     * Check if thumb is web url.
     *
     * @return true if it's web url.
     */
    public boolean isImageUrl() {
        if (image == null) return false;

        String string = image.toLowerCase(Locale.getDefault());
        return string.startsWith("http://") || string.startsWith("https://");
    }

    /** 将bitmap写入到本地？的缓存文件夹 */
    private static String saveBitmapToCache(@NonNull Context context, @NonNull Bitmap bitmap) {
        FileOutputStream outStream = null;
        String filePath = null;

        try {
            File file = new File(context.getCacheDir(), TEMP_IMAGE_NAME);
            if (file.exists()) {
                // The old file is deleted first, so createNewFile makes a fresh empty file.
                file.delete();
            }
            file.createNewFile();
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();

            filePath = file.getAbsolutePath();
            // filePath is already set, so a chmod failure does not change the return value.
            chmod("777", filePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Null if any step before getAbsolutePath threw.
        return filePath;
    }

    private static void chmod(@NonNull String permission, @NonNull String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Process process = Runtime.getRuntime().exec(command);
            // waitFor blocks the calling thread until the chmod process exits.
            process.waitFor();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ShareData{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", image=" + image +
                ", webpage='" + webpage + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", site='" + site + '\'' +
                ", siteUrl='" + siteUrl + '\'' +
                '}';
    }

}
