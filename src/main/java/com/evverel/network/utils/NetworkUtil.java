package com.evverel.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.volley.VolleyError;

import java.util.Locale;

/**
 * Connection state of the device, as the screens, jobs and statistics read it.
 */
public class NetworkUtil {

    private static final String NONE = "none";

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasInternetAccess(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isFastConnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    /**
     * The connection type, e.g. "wifi" or "mobile_lte"; "none" without a connection.
     */
    public static String getConnectionInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        String type = info.getTypeName().toLowerCase(Locale.ENGLISH);
        String subtype = info.getSubtypeName();
        if (subtype == null || subtype.isEmpty()) {
            return type;
        }
        return type + "_" + subtype.toLowerCase(Locale.ENGLISH);
    }

    /**
     * The HTTP status of a failed request, or the kind of error when no response came back.
     */
    public static String getErrorValueForStats(VolleyError error) {
        if (error.networkResponse != null) {
            return String.valueOf(error.networkResponse.statusCode);
        }
        return error.getClass().getSimpleName();
    }
}
