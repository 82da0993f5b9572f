/*
 * Collects screen, device and app-version facts into public static fields that other classes read
 * directly, as DragViewUtil does with screenWidth and screenHeight. initScreenAndDevice reads the
 * display metrics, then runs initDeviceBuild, initPackageInfo and ClickUtil.getChannel in that
 * order, so one call at startup sets most fields. statusBarHeight needs its own call with an
 * Activity, and initScreenSize overwrites width and height from the default Display. Until these
 * run, fields hold 0 or an empty string, and md5 stands apart as a string-to-hex helper.
 */
package com.velnonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getName();

    /**
     * Pixel sizes written by whichever of initScreenAndDevice or initScreenSize ran last; nothing
     * here refreshes them on rotation.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static float density;
    /**
     * Holds DisplayMetrics.densityDpi, an int, widened to float on assignment.
     */
    public static float densityDpi;
    public static String manufacturer = "";// 生产厂商
    public static String model = "";// 机型
    public static String imei = "";// IMEI
    public static String macAddress = "";// mac
    public static int sdkVersion;
    public static String platformVersion = "";// 操作系统版本号
    public static String versionName = "";// app版本名称
    public static int versionCode;// app版本号
    public static String channel = "";// 推广渠道

    /** 初始化屏幕宽高及设备处理器信息 */
    public static void initScreenAndDevice(Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Each later step runs only if the earlier ones return normally; an exception from
        // getImei, for instance, leaves the version fields and channel unset.
        initDeviceBuild(ctx);
        initPackageInfo(ctx);
        channel = ClickUtil.getChannel(ctx);
        Logger.warn(TAG, "ScreenWidth=" + screenWidth + ",ScreenHeight=" + screenHeight + ",density=" + density + ",densityDpi=" + densityDpi);
    }

    /**
     * 初始化屏幕状态栏高度
     */
    public static void initStatusBarHeight(Activity ctx) {
        // Only a nonzero measurement is kept: if the frame top reads 0, the field stays 0 and a
        // later call measures again.
        if (statusBarHeight == 0) {
            Rect rect = new Rect();
            Window window = ctx.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top edge of the window's visible frame is taken as the bar height, so a frame
            // starting at y=72 gives 72.
            statusBarHeight = rect.top;
            Logger.warn(TAG, "ScreenStatusHeight=" + statusBarHeight);
        }
    }

    /** 初始化屏幕宽高 */
    @SuppressWarnings("deprecation")
    public static void initScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        Logger.warn(TAG, "ScreenWidth=" + screenWidth + ",ScreenHeight=" + screenHeight);
    }

    /** 初始化Build属性信息 */
    public static void initDeviceBuild(Context ctx) {
        imei = getImei(ctx);
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        platformVersion = Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
        Logger.debug(TAG, "imei=" + imei + ",model=" + model + ",productor=" + manufacturer + ",platform_version=" + platformVersion + ",sdk_version=" + sdkVersion);
    }

    /** 初始化应用程序版本信息 */
    public static void initPackageInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, "versionName=" + versionName + ",versionCode=" + versionCode);
    }

    public static String getImei(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // A null or empty id is replaced by a fixed string of sixteen zeros, so this method never
        // returns null.
        if (TextUtils.isEmpty(imei)) {
            imei = "0000000000000000";
        }

        return imei;
    }

    public static String md5(String pwd) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(pwd.getBytes(), 0, pwd.length());
        byte[] md5 = messageDigest.digest();
        String strMD5 = new String();
        for (int i = 0; i < md5.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and values up to 0xf get a
            // leading zero so every byte gives two digits: byte 0x0A becomes "0a", then "0A" after
            // toUpperCase, for 32 characters in all.
            int temp = 0xff & md5[i];
            if (temp <= 0xf) {
                strMD5 += "0";
            }
            strMD5 += Integer.toHexString(temp);
        }
        return strMD5.toUpperCase();
    }
}
