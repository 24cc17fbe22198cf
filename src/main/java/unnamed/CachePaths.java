/*
 * Resolves the directories the app writes to, preferring external storage and falling back to the
 * app's internal directories when external storage is unmounted, unavailable or gives no path.
 * getStorageRoot builds a root path that ends in a separator, while getExternalCachePath and
 * getExternalFilesPath return a directory path without one and create that directory first. Each
 * named subfolder getter resolves getExternalFilesPath afresh, joins its fixed folder name onto it
 * and creates that folder. So every call may touch the file system, and a later call can return a
 * different base if the storage state has changed.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

/**
 * 缓存路径
 */
public final class CachePaths
{

    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private CachePaths()
    {
    }

    public static String getStorageRoot(@NonNull Context ctx)
    {
        String path;

        String state = "";
        try
        {
            // If this lookup throws, state keeps its initial value, which does not equal
            // MEDIA_MOUNTED, so the method falls through to the internal cache directory.
            state = Environment.getExternalStorageState();
        }
        catch (NullPointerException | IncompatibleClassChangeError e)
        {
            // 取不到状态时按未挂载处理
        }

        // The external storage root is used only when it is mounted and the write-storage
        // permission check passes. If either fails, path stays null for the fallbacks below.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && AppUtil.hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator;
        }
        else
        {
            path = null;
        }

        if (TextUtils.isEmpty(path))
        {
            path = ctx.getCacheDir().getAbsolutePath() + File.separator;
        }

        if (TextUtils.isEmpty(path))
        {
            path = ctx.getFilesDir().getPath() + ctx.getPackageName() + File.separator;
        }

        return path;
    }

    public static String getExternalCachePath(@NonNull Context ctx)
    {
        String path = null;
        // External cache is tried when storage is mounted or is built in (not removable).
        // getExternalCacheDir can still return null, which leaves path null and selects the
        // internal files directory instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())
        {
            final File externalCacheDir = ctx.getExternalCacheDir();
            if (externalCacheDir != null)
            {
                path = externalCacheDir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(path))
        {
            path = ctx.getFilesDir().getAbsolutePath();
        }
        // Creates the directory before returning, so callers can write into it straight away.
        FileUtils.createDirectory(path);
        return path;
    }

    public static String getExternalFilesPath(@NonNull Context ctx)
    {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())
        {
            final File externalCacheDir = ctx.getExternalFilesDir(null);
            if (externalCacheDir != null)
            {
                path = externalCacheDir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(path))
        {
            path = ctx.getFilesDir().getAbsolutePath();
        }
        FileUtils.createDirectory(path);
        return path;
    }

    private static final String DATA_DIR = "data";

    public static String getDataDir(@NonNull Context ctx)
    {
        String path = FileUtils.joinPath(getExternalFilesPath(ctx), DATA_DIR);
        FileUtils.createDirectory(path);
        return path;
    }

    private static final String MEDIA_DIR = "media";

    public static String getMediaDir(@NonNull Context ctx)
    {
        String path = FileUtils.joinPath(getExternalFilesPath(ctx), MEDIA_DIR);
        FileUtils.createDirectory(path);
        return path;
    }

    private static final String IMAGES_DIR = "images";

    public static String getImagesDir(@NonNull Context ctx)
    {
        String path = FileUtils.joinPath(getExternalFilesPath(ctx), IMAGES_DIR);
        FileUtils.createDirectory(path);
        return path;
    }

    private static final String TEMP_DIR = "temp";

    public static String getTempDir(@NonNull Context ctx)
    {
        String path = FileUtils.joinPath(getExternalFilesPath(ctx), TEMP_DIR);
        FileUtils.createDirectory(path);
        return path;
    }

    private static final String DOWNLOADS_DIR = "downloads";

    public static String getDownloadsDir(@NonNull Context ctx)
    {
        String path = FileUtils.joinPath(getExternalFilesPath(ctx), DOWNLOADS_DIR);
        FileUtils.createDirectory(path);
        return path;
    }

}
