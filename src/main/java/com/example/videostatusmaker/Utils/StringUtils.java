/*
 * Holds public static strings shared across screens: two key names, the extra key BaseActivity
 * uses to pass a saved video path, and the text and store address added to shares.
 */
package com.example.videostatusmaker.Utils;

public class StringUtils {

    public static  String FULLSCREEN_AD_DISPAY_TIME = "full_screen_dislay_time";
    public static  String LATEST_RELEASE_CHECKED_TIME = "latest_release_check_time";

    public static String SAVED_FILE_PATH = "saved_file_path";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.videostatusmaker";
    public static String SHARE_TEXT = "Download Video Status Maker for create awesome videos";
}
