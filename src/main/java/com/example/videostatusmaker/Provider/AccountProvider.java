/*
 * Wraps the default SharedPreferences to store three timestamps: two as strings under keys from
 * StringUtils and one as a long under key_Selected. Setters use apply(), which updates memory at
 * once and writes to disk in the background, so a read right after a set sees the new value.
 */
package com.example.videostatusmaker.Provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.videostatusmaker.Utils.StringUtils;

public class AccountProvider {

    private static final String IS_SELECTED = "key_Selected";
    private final SharedPreferences sharedPreferences;

    public AccountProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Builds a new wrapper on every call. All wrappers read the same default preferences, so a
     * value set through one is visible through any other.
     */
    public static AccountProvider sharedClass(Context context) {
        return new AccountProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public String getCheckAppVersionTime() {
        return sharedPreferences.getString(StringUtils.LATEST_RELEASE_CHECKED_TIME,"");
    }

    public String getTime() {
        return sharedPreferences.getString(StringUtils.FULLSCREEN_AD_DISPAY_TIME,"");
    }

    /**
     * Stored as a long but returned as its decimal string. When never set it gives "0", whereas
     * the two string getters give an empty string.
     */
    public String getVideoTime() {
        return String.valueOf(sharedPreferences.getLong(IS_SELECTED,0));
    }

    public void setCheckAppVersionTime(String setTime) {
        sharedPreferences.edit().putString(StringUtils.LATEST_RELEASE_CHECKED_TIME,setTime).apply();
    }

    public void setTime(String setTime) {
        sharedPreferences.edit().putString(StringUtils.FULLSCREEN_AD_DISPAY_TIME,setTime).apply();
    }

    public void setVideoTime(long setTime) {
        sharedPreferences.edit().putLong(IS_SELECTED,setTime).apply();
    }

}
