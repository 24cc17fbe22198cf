/*
 * Reads device facts from platform services: free external storage, camera and flash presence, the
 * local IP address, display density and size, status bar height, and identifiers built from
 * telephony, build and settings values. Nothing is cached except the status bar height, which
 * keeps the first positive value in a static field shared by all callers. isProbablyEmulator and
 * getDeviceUniqueId both depend on the phone-state permission; without it, the device id part is
 * an empty string. Failures from camera and network lookups are logged under TAG and turned into a
 * default result.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtil
{
    /**
     * Log tag passed to AppLog.error when a camera or network lookup fails.
     */
    private static final String TAG = "example.util.DeviceUtils";

    private DeviceUtil()
    {
    }

    /**
     * 外部存储剩余容量（MB）
     */
    public static long getExternalFreeMb()
    {
        // StatFs measures the file system that holds the external storage root.
        File sd_dir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sd_dir.getAbsolutePath());

        long external_free_mb;
        // API 18 and later use the long getters. Older levels cast the block size to long before
        // multiplying, so the product of two ints cannot overflow. The value is in bytes until the
        // shift by 20 divides it by 1,048,576: for example, 262,144 free blocks of 4,096 bytes
        // give 1,073,741,824 bytes, reported as 1024.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            long blockSize = sf.getBlockSizeLong();
            long availBlocks = sf.getAvailableBlocksLong();
            external_free_mb = availBlocks * blockSize;
        }
        else
        {
            int blockSize = sf.getBlockSize();
            int availBlocks = sf.getAvailableBlocks();
            external_free_mb = ((long) blockSize) * availBlocks;
        }
        // mb
        external_free_mb >>= 20;

        return external_free_mb;
    }

    /**
     * 判断是否有前置摄像头
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasFrontCamera(@NonNull Context context)
    {
        // Below Lollipop, the legacy Camera API is scanned by index. From Lollipop on,
        // CameraManager ids are checked for a front-facing LENS_FACING, and a camera with a null
        // value is skipped. The method returns true on the first match; no match or a
        // CameraAccessException gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++)
            {
                Camera.getCameraInfo(i, cameraInfo);
                if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing)
                {
                    return true;
                }
            }
        }
        else
        {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try
            {
                String[] cameraIds = cameraManager.getCameraIdList();
                for (String id : cameraIds)
                {
                    CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
                    Integer lensFacing = cc.get(CameraCharacteristics.LENS_FACING);
                    if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT)
                    {
                        return true;
                    }
                }
            }
            catch (CameraAccessException e)
            {
                AppLog.error(TAG, "isSupportFrontCamera failed:\n" + e);
            }
        }
        return false;
    }

    /**
     * 判断手机是否具有闪光灯
     */
    public static boolean hasFlashFeature(@NonNull Context context)
    {
        // Scans the full list of system features for the flash feature name. A null
        // PackageManager, a null array or null entries all lead to false.
        PackageManager pm = context.getPackageManager();
        if (pm == null)
        {
            return false;
        }
        FeatureInfo[] fis = pm.getSystemAvailableFeatures();
        if (fis != null)
        {
            for (FeatureInfo fi : fis)
            {
                if (fi != null && PackageManager.FEATURE_CAMERA_FLASH.equals(fi.name))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取本机IP地址
     */
    public static String getIpAddress2(@NonNull Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled())
        {
            // wifi 未开启：取第一个非回环、非链路本地地址
            try
            {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     en.hasMoreElements(); )
                {
                    NetworkInterface inter = en.nextElement();
                    for (Enumeration<InetAddress> enAdds = inter.getInetAddresses();
                         enAdds.hasMoreElements(); )
                    {
                        InetAddress address = enAdds.nextElement();
                        if (!address.isLoopbackAddress() && !address.isLinkLocalAddress())
                        {
                            return address.getHostAddress();
                        }
                    }
                }
            }
            catch (SocketException e)
            {
                AppLog.error(TAG, "getIPAddress failed:\n" + e);
            }

            return "127.0.0.1";
        }
        // wifi 已开启：取连接信息中的地址
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // With Wi-Fi on, the connection's address is an int that intToIpString formats; an int of
        // 0 gives 0.0.0.0.
        int ipAddress = wifiInfo.getIpAddress();
        return intToIpString(ipAddress);

    }

    /**
     * int to ip
     */
    private static String intToIpString(int i)
    {
        // The low-order byte becomes the first octet, and each mask keeps 8 bits after the shift,
        // so negative ints still give 0 to 255 per part. Example: 0x0100A8C0 yields 192.168.0.1.
        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * 判断是否出现在模拟器（如果获取不到，就为真）
     */
    public static boolean isProbablyEmulator(@NonNull Context context)
    {
        // Below Ice Cream Sandwich, the camera check is skipped and the camera is treated as
        // present.
        boolean hasCamera = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) : true;
        int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        String deviceId = getDeviceId2(context);
        boolean simReady = simState == TelephonyManager.SIM_STATE_READY;
        boolean emulatorLike = (deviceId != null && deviceId.matches("0+"))
                || "sdk".equalsIgnoreCase(Build.MODEL)
                || "google_sdk".equalsIgnoreCase(Build.MODEL);
        // Any one signal marks the device as an emulator: no camera feature, a SIM not in the
        // ready state, an all-zero device id, or a model of sdk or google_sdk. A phone with no SIM
        // inserted therefore also returns true. The empty id returned without the permission does
        // not count as all zeros.
        return !hasCamera || !simReady || emulatorLike;
    }

    /**
     * getDensity
     */
    public static float getDensity(Context context)
    {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // density is densityDpi divided by 160, so a 320 dpi screen gives 2.0.
        final float density = dm.density;
        return density;
    }

    /**
     * DensityDpi
     */
    public static int getDensityDpi(Context context)
    {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int densityDpi = dm.densityDpi;
        return densityDpi;
    }

    /**
     * getScreenWidth
     */
    public static int getScreenWidth(@NonNull Context ctx)
    {
        // Read each time: a cached value goes stale when the screen rotates.
        return Math.max(0, ctx.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * getScreenHeight
     */
    public static int getScreenHeight(@NonNull Context ctx)
    {
        // Read each time: a cached value goes stale when the screen rotates.
        return Math.max(0, ctx.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 状态栏高度
     */
    private static int statusBarHeightCache;

    /**
     * The first positive height found is stored in statusBarHeightCache and returned on later
     * calls. A zero result is not kept, so every source is tried again on the next call.
     */
    public static int getStatusBarHeight(@NonNull Context ctx)
    {
        int height;
        if (statusBarHeightCache > 0)
        {
            height = statusBarHeightCache;
        }
        else
        {
            // First source: the platform dimen resource looked up by name. An id of 0 means it was
            // not found, and the cache stays at zero.
            int resourceId = ctx.getResources().getIdentifier("status_bar_height","dimen", "android");
            if (resourceId > 0)
            {
                statusBarHeightCache = ctx.getResources().getDimensionPixelSize(resourceId);
            }
            if (statusBarHeightCache > 0)
            {
                height = statusBarHeightCache;
            }
            else
            {
                try
                {
                    // Second source: reflection reads the static status_bar_height field of the
                    // internal dimen class as a resource id. Any failure is printed and leaves the
                    // cache at zero.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(o).toString());
                    statusBarHeightCache = ctx.getResources().getDimensionPixelSize(x);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                if (statusBarHeightCache > 0)
                {
                    height = statusBarHeightCache;
                }
                else
                {
                    Rect rectangle = new Rect();
                    // Last source: the top of a live Activity's visible window frame, clamped at
                    // 0. For other contexts, or an Activity that is finishing, the height stays 0.
                    if (ctx instanceof Activity && !((Activity) ctx).isFinishing())
                    {
                        Window window = ((Activity) ctx).getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        statusBarHeightCache = Math.max(0, rectangle.top);
                    }
                    height = statusBarHeightCache;
                }
            }
        }
        return height;
    }

    /**
     * 通过READ_PHONE_STATE权限获取DeviceId，有坑
     */
    public static String getDeviceId2(Context context)
    {
        final int status = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE, the method returns an empty string rather than null. With it,
        // the telephony value is returned as is and may be null.
        if (status == PackageManager.PERMISSION_GRANTED)
        {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        }
        return "";

    }

    /**
     * 生成一个手机唯一标识
     */
    public static String getDeviceUniqueId(Context context)
    {
        String imei = "";
        final int status = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (status == PackageManager.PERMISSION_GRANTED)
        {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }
        // Each Build field contributes one digit, its length modulo 10; for example, a
        // 12-character MODEL adds 2.
        String szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 共 15 位

        // Concatenates the device id, the build digits, ANDROID_ID and the Wi-Fi MAC text. Any
        // null part becomes the text null in the concatenation.
        String uniqueId = imei
                + szDevIDShort
                + Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID)
                + ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getMacAddress();

        // Hashes the combined string to 32 hex digits and upper-cases them, so the id has a fixed
        // length whatever the lengths of its parts.
        return Md5Util.md5(uniqueId).toUpperCase();
    }
}
