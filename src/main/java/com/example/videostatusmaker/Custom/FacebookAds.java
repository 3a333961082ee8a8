/*
 * Reports whether the device has network access. It needs both the mobile or wifi network to
 * report CONNECTED and an active network that is itself connected.
 */
package com.example.videostatusmaker.Custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FacebookAds {
    public static boolean GetNetworkStatus(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        try {
            // Devices without a mobile radio (or without wifi) report no info for that type
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The result is true only when both halves hold. If either type reports CONNECTED but
            // there is no active network, the result is false, and any exception thrown inside the
            // try also yields false.
            if (((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
                    && activeInfo != null && activeInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
