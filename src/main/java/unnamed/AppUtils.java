/*
 * Static helpers for hashing, URL encoding, JSON field reads, file and directory handling,
 * zipping, time formatting and APK install. The storage helpers prefer external app directories
 * and fall back to internal ones, creating the chosen directory before returning its path or File.
 * joinPath underlies the path building in createDirectory, getDownloadPath and createFile.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AppUtils {

  private static final String TAG = "kkz.net.Utils";

  private static final int RADIX = 36;

  private static final String DOWNLOADS_DIR = "downloads";

  /**
   * Hashes the platform-default bytes of the string, reads the digest as a signed BigInteger,
   * drops the sign and prints it in base 36, so the length varies; without MD5 support the input
   * comes back unchanged.
   */
  public static String md5(String string) {
    String result = string;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(string.getBytes());
      byte[] bta = md5.digest();
      if (bta != null && bta.length > 0) {
        BigInteger nbi = new BigInteger(bta);
        nbi = nbi.abs();
        result = nbi.toString(RADIX);
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Form-encodes and then rewrites '+' as '%20' and '*' as '%2A', so 'a b*' becomes 'a%20b%2A'; a
   * null path returns null, and an encoding error returns an empty string.
   */
  public static String urlEncode(String path, String encoding) {
    String url = null;
    if (path != null) {
      url = "";
      try {
        url = URLEncoder.encode(path, encoding);
        url = url.replaceAll("\\+", "%20");
        url = url.replaceAll("\\*", "%2A");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return url;
  }

  /**
   * Returns the trimmed value, or an empty string when the object is null, the key is absent, the
   * value is null or reading it throws.
   */
  public static String getJsonString(JSONObject jo, String key) {
    String result = "";

    if (jo != null && jo.containsKey(key)) {
      try {
        String tmp = jo.getString(key);
        if (tmp != null) {
          result = tmp.trim();// 去除前后的空白串
        }
      } catch (JSONException e) {
        if (NetLog.isEnabled()) {
          NetLog.error("kkz.network", "parseString exception, key: " + key + "\n--> JSONObject: ");
          NetLog.error("kkz.network", jo.toJSONString());
        }
      }
    }
    return result;
  }

  /**
   * True only when close completed; a null argument or a failing close gives false.
   */
  public static boolean closeQuietly(Closeable closeable) {
    boolean result = false;
    if (closeable != null) {
      try {
        closeable.close();
        result = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Adds length() of every entry, directories included, and recurses into subdirectories; a plain
   * file gives its own length, and a missing or null one gives 0.
   */
  public static long getDirectorySize(File d) {
    long result = 0;
    if (d != null && d.exists()) {
      if (d.isDirectory()) {
        File[] files = d.listFiles();
        if (files != null) {
          for (File f : files) {
            result += f.length();
            if (f.isDirectory()) {
              result += getDirectorySize(f);
            }
          }
        }
      } else {
        result += d.length();
      }
    }
    return result;
  }

  /**
   * Puts exactly one separator between the parts only when neither has one at the joint: ('/a',
   * 'b') and ('/a/', 'b') and ('/a', '/b') all give '/a/b', while ('/a/', '/b') gives '/a//b'.
   */
  public static String joinPath(String dir, String subDir) {
    boolean dirSep = false;
    boolean subDirSep = false;

    int dirLen = dir.length();
    if (dirLen > 0) {
      dirSep = (dir.charAt(dirLen - 1) == File.separatorChar);
    }

    subDirSep = dirSep;
    if (!subDirSep) {
      int subDirLen = subDir.length();
      if (subDirLen > 0) {
        subDirSep = (subDir.charAt(0) == File.separatorChar);
      }
    }

    if (subDirSep) {
      return dir + subDir;
    } else {
      return dir + File.separatorChar + subDir;
    }
  }

  /**
   * The mkdirs result is not checked, so the returned File may not exist.
   */
  public static File createDirectory(String dir, String subDir) {
    String path = joinPath(dir, subDir);
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }

  /**
   * 获取集合大小(同一转换为空集)。
   *
   * @param collection 集合实例
   * @return 集合大小
   */
  public static int sizeOf(Collection<?> collection) {
    return (collection == null) ? 0 : collection.size();
  }

  /**
   * Uses the external cache dir when storage is mounted or not removable, otherwise or if that dir
   * is null falls back to the internal files dir, and creates the directory before returning.
   */
  public static String getCachePath(@NonNull Context context) {
    String result = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      File cacheDir = context.getExternalCacheDir();
      if (cacheDir != null) {
        result = cacheDir.getAbsolutePath();
      }
    }

    if (TextUtils.isEmpty(result)) {
      result = context.getFilesDir().getAbsolutePath();
    }

    ensureDirectory(result);

    return result;
  }

  /**
   * A 'downloads' subdirectory of the external files path, created if absent.
   */
  public static String getDownloadPath(@NonNull Context context) {
    String result = joinPath(getExternalFilesPath(context), DOWNLOADS_DIR);
    ensureDirectory(result);
    return result;
  }

  private static String getExternalFilesPath(@NonNull Context context) {
    String result = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      File filesDir = context.getExternalFilesDir(null);
      if (filesDir != null) {
        result = filesDir.getAbsolutePath();
      }
    }

    if (TextUtils.isEmpty(result)) {
      result = context.getFilesDir().getAbsolutePath();
    }

    ensureDirectory(result);

    return result;
  }

  public static void ensureDirectory(@NonNull String dir) {
    File dirFile = new File(dir);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
  }

  /**
   * Nothing happens for an empty path; otherwise the install activity is started directly from the
   * given context.
   */
  public static void installApk(Context context, String path) {
    if (!TextUtils.isEmpty(path)) {
      context.startActivity(createInstallIntent(path));
    }
  }

  private static Intent createInstallIntent(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    } else {
      // Makes the APK readable by other users; the chmod process is started but not waited for.
      chmod("644", path);

      Intent intent = new Intent(Intent.ACTION_VIEW);
      // Needed for startActivity when the context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
      return intent;
    }
  }

  public static void chmod(String permission, String path) {
    try {
      String[] command = {"chmod", permission, path};
      Runtime runtime = Runtime.getRuntime();
      runtime.exec(command);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the parent directory and an empty file if absent; an IOException is printed and the
   * File is returned anyway.
   */
  public static File createFile(String path, String filename) {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(joinPath(path, filename));
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return file;
  }

  /**
   * Writes the source into a single entry named after the target file, not the source; true only
   * when the copy finished and the zip stream closed, since result is ANDed with that close.
   */
  public static boolean zipFile(String fromPath, String toPath) {
    boolean result = false;
    if (fromPath != null && fromPath.length() != 0) {
      File fromFile = new File(fromPath);
      File toFile = new File(toPath);

      if (fromFile.exists()) {
        ZipOutputStream zos = null;
        FileInputStream in = null;

        try {
          zos = new ZipOutputStream(new FileOutputStream(toFile));
          in = new FileInputStream(fromFile);
          ZipEntry ze = new ZipEntry(toFile.getName());
          zos.putNextEntry(ze);// 设置ZipEntry对象

          byte buffer[] = new byte[8192];
          int r = 0;
          while ((r = in.read(buffer)) > 0) {
            zos.write(buffer, 0, r);
          }

          result = true;
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          closeQuietly(in);
          // Closing zos writes the zip's central directory, so its failure makes the result false.
          result &= closeQuietly(zos);
        }
      }
    }

    return result;
  }

  /**
   * A new formatter per call, in the default time zone and locale; 0 formats as '1970-01-01
   * 00:00:00' in UTC.
   */
  public static String formatTime(long timeInMillis) {
    String result = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date date = new Date(timeInMillis);
    result = sdf.format(date);
    return result;
  }

  /**
   * 获取外部存储上的缓存目录，SDCard 不可用时返回 null
   */
  private static File getExternalCacheDirectory(Context context, String child) {
    // Returns null only when external storage is not mounted; an empty child selects the external
    // cache dir, otherwise the external files dir of that type.
    File dir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      // 1. 获取File
      if (TextUtils.isEmpty(child)) {
        dir = context.getExternalCacheDir();
      } else {
        dir = context.getExternalFilesDir(child);
      }
      // 2. 如果empty，进行字符串拼接（code）保存
      if (dir == null) {
        // Fallback path built under the external storage root when the context gives no directory.
        String path = "Android/data/" + context.getPackageName() + "/cache/" + child;
        dir = new File(Environment.getExternalStorageDirectory(), path);
      }

      // 3. 经过上述两步是否dir的引用
      if (dir == null) {
        NetLog.error(TAG, "getExternalDirectory fail, the reason is SDCard unknown exception");
        return null;
      } else {
        if (!dir.exists()) {
          if (!dir.mkdirs()) {
            NetLog.error(TAG, "getExternalDirectory fail, the reason is make directory fail!");
          }
        }
      }
    } else {
      NetLog.error(TAG,
          "getExternalDirectory fail, the reason is SDCard nonexistence or SDCard mount fail!");
    }
    return dir;
  }

  /**
   * 在应用包目录中处理缓存文件夹
   * context.getCacheDir() 和 context.getFilesDir() 方法返回的是内部存储（internal storage）目录，
   * 在这两个目录中保存的文件会自动保存到应用的包目录中，二者的主要区别是：
   * <p/>
   * context.getFilesDir() 方法 该返回值对应的目录中保存的文件，系统会认为是很重要的数据，不会轻易删除，
   * 仅当在应用被卸载后才会删除这些文件。
   * <p/>
   * context.getCacheDir() 方法 该返回值对应的目录中保存的文件，系统认为是可有可无的数据，
   * 当内部存储空间不够的时候，这些目录中的文件会被删除。
   *
   * @return File
   */
  private static File getMemoryCacheDirectory(Context context, String child) {

    File dir = null;

    // An empty child selects the internal cache dir; otherwise a subdirectory of the internal
    // files dir.
    if (TextUtils.isEmpty(child)) {
      dir = context.getCacheDir();

    } else {
      dir = new File(context.getFilesDir(), child);
    }

    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        NetLog.error(TAG, "getMemoryCacheDirectory fail, the reason is make directory fail!");
      }
    }

    return dir;
  }

  /**
   * 可在sdcard卡上创建
   */
  @Nullable
  public static File getCacheDirectory(Context context, String child) {

    File dir = null;

    // External storage first, then internal; a failed mkdirs is only logged and the File is still
    // returned.
    dir = getExternalCacheDirectory(context, child);
    if (dir == null) {
      dir = getMemoryCacheDirectory(context, child);
    }

    if (dir == null) {
      NetLog.error(TAG, "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
    } else {
      if (!dir.exists()) {
        if (!dir.mkdirs()) {
          NetLog.error(TAG, "getCacheDirectory fail ,the reason is make directory fail !");
        }
      }
    }
    return dir;
  }
}
