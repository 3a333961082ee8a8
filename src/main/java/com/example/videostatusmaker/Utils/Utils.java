/*
 * Static helpers for file paths, media and connectivity. Each of the four directory getters builds
 * a folder named by a string resource under app cache, app files or external storage. The getter
 * creates the folder if it is missing and returns it with a trailing separator, so the output-name
 * methods can append a timestamped .mp4 name directly. The other helpers copy files, ask the media
 * scanner to index a file, convert dp to pixels, read a video's width and test connectivity or a
 * name's video type.
 */
package com.example.videostatusmaker.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.example.videostatusmaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    public static void broadcastForFileSave(Activity activity, File file)
    {
        Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        activity.sendBroadcast(intent);
    }

    /**
     * Copies the file through a channel transfer and overwrites any existing output. The streams
     * are closed whether or not an exception is thrown.
     */
    public static void copyFile(String inputPath, String outputPath) throws IOException {

        try (FileInputStream fileInputStream = new FileInputStream(inputPath);
             FileOutputStream fileOutputStream = new FileOutputStream(outputPath)) {

            FileChannel src = fileInputStream.getChannel();
            FileChannel dst = fileOutputStream.getChannel();
            src.transferTo(0, src.size(), dst);
        }
    }

    public static int dpToPx(Activity activity,float dp){

        // The cast truncates: at density 2.75, 10 dp is 27.5 px and 27 is returned.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,activity.getResources().getDisplayMetrics());
        return px;
    }


    public static String getCacheDirectoryPath(Activity activity) {
        String cachePath = activity.getCacheDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File file = new File(cachePath);
        if (!file.exists()) {
            // mkdir creates only the last folder; its parent is the app cache directory supplied
            // by the platform.
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getDataDirectoryPath(Activity activity) {
        String dataPath = activity.getFilesDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File file = new File(dataPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getDownloadDirectoryPath(Activity activity) {
        String downloadPath = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.download_directory);
        File file = new File(downloadPath);
        // Only the last folder is created here, directly under the external storage root.
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getExternalDirectoryPath(Activity activity) {
        String downloadPath = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.saved_directory);
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getExternalOutputFileName(Activity activity) {
        // hh is the 12-hour clock followed by the locale's AM/PM marker, so a time of 15:05:09
        // contributes 030509 plus the PM marker after the date digits; two calls within the same
        // second produce the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getExternalDirectoryPath(activity) + timeStamp + ".mp4";
    }




    public static String getFileNameFromPath(String filePath){
        // Takes everything after the last '/': "/a/b/c.mp4" gives "c.mp4", and a path with no '/'
        // is returned whole because lastIndexOf gives -1.
        return filePath.substring(filePath.lastIndexOf('/')+1);
    }

    public static String getOutputFileName(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getCacheDirectoryPath(activity) + timeStamp + ".mp4";
    }

    public static int getVideoWidth(String inputPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String width;
        try {
            // release runs in finally so the retriever is freed even when setDataSource throws.
            retriever.setDataSource(inputPath);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        // If the file has no width entry, extractMetadata gives null and parseInt throws
        // NumberFormatException.
        return Integer.parseInt(width);
    }

    public static boolean isConnectingToInternet(Context mContext) {

        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        if (info != null)
            if (info.isConnected()) {
                return true;
            }
        return false;
    }

    public static boolean isVideoFile(String path) {
        // Only the name's extension is consulted, not the file contents; an unknown extension
        // gives null and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

}
