/*
 * File-system helpers that create directories and files, join paths, copy data between files,
 * streams, assets and the app's cache or private data directory, measure and delete directory
 * trees, and check whether a path is usable or an APK. Most methods catch their own exceptions,
 * log them through AppLog under TAG and report failure as false, null or an unchanged result
 * instead of throwing. copyFileToCacheDir delegates to copyFile and copyFileFromAssets delegates
 * to saveStreamToFile, and deleteFileByPath delegates to deleteFileRecursively. Stream helpers
 * close what they open through AppUtils.closeQuietly in finally blocks.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public final class FileUtils {

    /**
     * Log tag passed to every AppLog.error call in this class.
     */
    private static final String TAG = "kkz.util.FileUtils";

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private FileUtils() {
    }

    /**
     * 新建文件
     *
     * @param path 文件所在目录
     * @param name 文件名称
     * @return File对象
     */
    public static File createFile(@NonNull String path, @NonNull String name) {
        // The parent directory is created first so that createNewFile below has somewhere to put
        // the file; the mkdirs result is not checked.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        String filePath = joinPath(path, name);
        file = new File(filePath);
        if (!file.exists()) {
            try {
                // If creation fails the error is only logged, and the returned File may point at
                // nothing on disk.
                file.createNewFile();
            } catch (IOException e) {
                AppLog.error(TAG, "createFile failed:\n" + e);
            }
        }
        return file;
    }

    /**
     * 创建文件夹
     *
     * @param path    父文件夹
     * @param subPath 子目录名称
     * @return 创建的文件夹对象
     */
    public static File createSubDirectory(@NonNull String path, @NonNull String subPath) {
        // Unlike createFile, only the joined child path is created; mkdirs also creates any
        // missing parents on the way.
        String childPath = joinPath(path, subPath);
        File file = new File(childPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 创建目录
     *
     * @param path 目录路径
     */
    public static void createDirectory(@NonNull String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 连接目录和文件名称
     *
     * @param path parent
     * @param name child
     * @return path/name
     */
    public static String joinPath(@NonNull String path, @NonNull String name) {
        boolean hasSeparator = false;
        // A separator is added only when neither side already has one: "a/" + "b" and "a" + "/b"
        // stay as they are, while "a" + "b" becomes "a/b". An empty path with "b" yields the
        // separator followed by "b".
        if (path.length() > 0 && path.charAt(path.length() - 1) == File.separatorChar) {
            hasSeparator = true;
        }
        if (!hasSeparator) {
            if (name.length() > 0 && name.charAt(0) == File.separatorChar) {
                hasSeparator = true;
            }
        }
        return hasSeparator ? path + name : path + File.separatorChar + name;
    }

    /**
     * 复制文件
     *
     * @param source 源文件路径
     * @param target 目标文件路径
     * @return 是否复制成功
     */
    public static boolean copyFile(@NonNull String source, @NonNull String target) {
        boolean flag = false;
        // Empty source or target skips all work and returns false.
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(target)) {
            File sourceFile = new File(source);
            File targetFile = new File(target);
            BufferedInputStream is = null;
            BufferedOutputStream os = null;
            try {
                if (!targetFile.getParentFile().exists()) {
                    targetFile.mkdirs();
                }
                // Any existing target is deleted and recreated, so the copy always overwrites
                // instead of appending.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile();
                is = new BufferedInputStream(new FileInputStream(sourceFile));
                os = new BufferedOutputStream(new FileOutputStream(targetFile));

                byte[] bytes = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at end of source.
                while ((length = is.read(bytes)) != -1) {
                    os.write(bytes, 0, length);
                }

                os.flush();
                // Set only after the loop and flush complete, so any exception leaves the result
                // false.
                flag = true;
            } catch (Exception e) {
                AppLog.error(TAG, "copyFile failed:\n" + e);
            } finally {
                // Both streams are closed in finally whether the copy succeeded or not.
                AppUtils.closeQuietly(is);
                AppUtils.closeQuietly(os);
            }
        }
        return flag;
    }

    /**
     * 复制文件到缓存目录
     *
     * @param context    Context
     * @param sourcePath 源文件路径
     * @param targetName 目标文件名称
     * @return 目标文件存储路径（绝对路径），失败时返回null
     */
    public static String copyFileToCacheDir(@NonNull Context context, @NonNull String sourcePath,
                                            @NonNull String targetName) {
        boolean flag = false;
        // The target lives directly in the app's cache directory under targetName.
        File file = new File(context.getCacheDir(), targetName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // copyFile deletes and recreates the same file again, so the file created just above
            // is replaced; the absolute path is returned only if that copy succeeds.
            flag = copyFile(sourcePath, file.getAbsolutePath());
        } catch (Exception e) {
            AppLog.error(TAG, "copyFile2CacheDir failed:\n" + e);
        }
        return flag ? file.getAbsolutePath() : null;
    }

    /**
     * 复制输入流文件到应用私有目录
     *
     * @param context  Context
     * @param input    输入流
     * @param fileName 目标文件名称
     * @param append   是否追加写入
     * @return 复制成功与否
     */
    public static boolean copyStreamToDataDir(@NonNull Context context, @NonNull InputStream input,
                                              @NonNull String fileName, boolean append) {
        boolean flag = false;
        if (!TextUtils.isEmpty(fileName)) {
            BufferedInputStream in = null;
            BufferedOutputStream bos = null;

            try {
                in = new BufferedInputStream(input, 2048);
                // MODE_APPEND adds to an existing file, while 0 (MODE_PRIVATE) truncates it;
                // either way the file is in the app's private files directory.
                int mode = append ? Context.MODE_APPEND : 0;
                bos = new BufferedOutputStream(context.openFileOutput(fileName, mode), 2048);
                byte[] buffer = new byte[1024];
                int read;
                // The loop ends on any non-positive read, including -1 at end of stream.
                while ((read = in.read(buffer)) > 0) {
                    bos.write(buffer, 0, read);
                }

                flag = true;
            } catch (Exception e) {
                AppLog.error(TAG, "copyFile2DataDir failed:\n" + e);
            } finally {
                // Closing the buffered output also flushes it; the wrapped input is not closed
                // here, so the caller keeps ownership of it.
                AppUtils.closeQuietly(bos);
            }
        }

        return flag;
    }

    /**
     * 判断文件是否为APK
     *
     * @param context  Context
     * @param filePath 文件路径
     * @return 如果文件为apk返回true，否则返回false
     */
    public static boolean isApkFile(@NonNull Context context, @NonNull String filePath) {
        try {
            PackageManager pm = context.getPackageManager();
            // The package manager returns null for a file it cannot parse as a package archive,
            // which becomes false; errors are also reported as false.
            return pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES) != null;
        } catch (Exception e) {
            AppLog.error(TAG, "isApkFile failed:\n" + e);
        }
        return false;
    }

    /**
     * 拷贝assets下的文件到指定路径
     *
     * @param context Context
     * @param src     源文件
     * @param target  目标文件
     * @return 是否拷贝成功
     */
    public static boolean copyFileFromAssets(@NonNull Context context, @NonNull String src, @NonNull String target) {
        boolean flag = false;
        InputStream is = null;
        try {
            is = context.getAssets().open(src);
            // saveStreamToFile closes the asset stream itself, and the result is its success flag.
            flag = saveStreamToFile(target, is);
        } catch (Exception e) {
            AppLog.error(TAG, "copyFileFromAssets failed:\n" + e);
        } finally {
            AppUtils.closeQuietly(is);
        }
        return flag;
    }

    /**
     * 将输入流保存到指定文件
     *
     * @param filePath    文件路径
     * @param inputStream 输入流
     * @return 是否保存成功
     */
    public static boolean saveStreamToFile(@NonNull String filePath, @NonNull InputStream inputStream) {
        boolean flag = false;
        FileOutputStream fos = null;
        try {
            // Opening without append truncates any existing file at filePath.
            fos = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            flag = true;
        } catch (Exception e) {
            AppLog.error(TAG, "saveFile failed:\n" + e);
        } finally {
            AppUtils.closeQuietly(fos);
            // The caller's input stream is closed too, so it cannot be reused after this call.
            AppUtils.closeQuietly(inputStream);
        }
        return flag;
    }

    /**
     * 获取文件或文件夹下所有文件大小
     *
     * @param file 文件对象
     * @return 文件大小
     */
    public static long getFileSize(@NonNull File file) {
        long fileSize = 0;
        // A path that does not exist counts as 0 bytes.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File temp : fileList) {
                        // Each entry's own length is added, directories included, and
                        // subdirectories are then walked recursively; for a folder holding a
                        // 10-byte file and a subfolder with a 5-byte file, the total is 10 + the
                        // subfolder's own length + 5.
                        fileSize += temp.length();
                        if (temp.isDirectory()) {
                            fileSize += getFileSize(temp);
                        }
                    }
                }
            } else {
                fileSize += file.length();
            }
        }
        return fileSize;
    }

    /**
     * 判断文件路径是否是可用文件路径
     *
     * @param path 文件路径
     * @return 可用返回true，否则返回false
     */
    public static boolean isUsablePath(@NonNull String path) {
        return !TextUtils.isEmpty(path) && isUsableFile(new File(path));
    }

    /**
     * 判断文件对象是否是可用文件
     *
     * @param file 文件对象
     * @return 可用返回true，否则返回false
     */
    public static boolean isUsableFile(@NonNull File file) {
        // Directories count as usable whenever they exist and are readable, but a regular file
        // must also be non-empty, so a zero-length file returns false.
        return file.exists() && file.canRead() && (file.isDirectory() || (file.isFile() && file.length() > 0));
    }

    /**
     * 根据文件路径删除文件，支持删除目录
     *
     * @param path 文件路径
     */
    public static void deleteFileByPath(@NonNull String path) {
        File file = new File(path);
        deleteFileRecursively(file);
    }

    /**
     * 递归删除文件，支持删除文件夹
     *
     * @param file 文件对象
     */
    public static void deleteFileRecursively(@NonNull File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        //递归删除目录中的子目录部分
                        if (f.isDirectory()) {
                            deleteFileRecursively(f);
                        }
                        f.delete();
                    }
                }
                // The directory itself goes last, after its children; none of the delete results
                // are checked, so a partial failure passes silently.
                file.delete();//删除目录
            } else {
                file.delete();
            }
        }
    }

}
