/*
 * Static queries on the device: whether the active network is available or connected, the Android
 * id, and the app's version name. Both network checks get the active network from the
 * ConnectivityManager and treat none as false.
 */
package com.eldazo.sns.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state, device id and app version.
 */
public class DeviceInfo {

    /** True when the device has an active network that is available. */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Available means a connection is possible, not that one is open; isNetWorkEnable requires
        // an open connection.
        return info != null && info.isAvailable();
    }

    /** True when the active network is connected. */
    public static boolean isNetWorkEnable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** The device's Android id. */
    public static String getDeviceInfo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's versionName (sent as api_version); "" if the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, which both checks turn into false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
