/*
 * Compresses one file into a single-entry zip archive, and extracts a zip archive into one output
 * file. Both methods check that the paths are non-empty and the input exists, create the output's
 * parent directories, and stream through a small buffer. They report success as a boolean; any
 * exception is logged and turned into false, and streams are closed in finally.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩解压文件工具类
 * <p/>
 * <p/>
 *
 */
public class ZipUtils {
    private static final String TAG = "app.util.ZipUtils";

    private ZipUtils() {
    }

    public static boolean zipFile(@NonNull String sourceFilePath, @NonNull String zipFilePath) {
        // 目标件文件名不能为空
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(zipFilePath)) {
            return false;
        }
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return false;
        }
        ZipOutputStream zos = null;
        FileInputStream is = null;
        try {
            File zipFile = new File(zipFilePath); // 目标文件
            // getParentFile is null for a bare file name with no directory; the
            // NullPointerException that follows is caught, and the method returns false.
            File parentDir = new File(zipFile.getParentFile().getPath());
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            is = new FileInputStream(sourceFile);
            // The entry is named after the zip file, not the source, so a.txt zipped to out.zip
            // holds an entry named out.zip.
            zos.putNextEntry(new ZipEntry(zipFile.getName()));

            // 写入文件
            byte[] by = new byte[2048];
            int len = 0;
            // read returns -1 at end of file, which the > 0 test also stops on.
            while ((len = is.read(by)) > 0) {
                zos.write(by, 0, len);
            }
            // Closing zos finishes the entry and writes the archive directory; a failure here
            // leaves a broken zip and returns false.
            zos.close();
        } catch (Exception e) {
            AppLog.error(TAG, "zip failed: \n" + e);
            return false;
        } finally {
            AppUtils.closeQuietly(is);
            AppUtils.closeQuietly(zos);
        }
        return true;
    }

    public static boolean unzipFile(@NonNull String zipFilePath, @NonNull String targetFilePath) {
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(targetFilePath)) {
            return false;
        }
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return false;
        }
        FileOutputStream fos = null;
        ZipInputStream zis = null;
        try {
            File targetFile = new File(targetFilePath);
            // Same parent-directory handling as zipFile, including a bare file name giving false.
            File parentDir = new File(targetFile.getParentFile().getPath());
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            zis = new ZipInputStream(new FileInputStream(zipFile));
            // Every entry is written to this one file in order, so a multi-entry archive comes out
            // joined together and entry names are ignored.
            fos = new FileOutputStream(targetFile);

            byte[] by = new byte[256];
            int len = 0;
            // 循环遍历读取压缩文件entry
            while (zis.getNextEntry() != null) {
                // 读取entry数据
                while ((len = zis.read(by)) != -1) {
                    // 写入bytes
                    fos.write(by, 0, len);
                }
                // Closing each entry positions the stream for the next getNextEntry call.
                zis.closeEntry();
            }
        } catch (Exception e) {
            AppLog.error(TAG, "extract failed: \n" + e);
            return false;
        } finally {
            AppUtils.closeQuietly(fos);
            AppUtils.closeQuietly(zis);
        }
        return true;
    }
}
