/*
 * Full-screen viewer for one saved status file whose path is held in the static
 * SaveStoryActivity.path. onCreate shows an image with Glide or plays a video depending on the
 * name's extension, loads a native banner ad, and prepares a delete confirmation dialog that
 * delete() shows. Confirming the dialog removes the file and finishes with
 * StatusAdapter.DELETED_STATUS. onWapp and share send the same file to the com.whatsapp package or
 * to any app through a FileProvider URI. A path that is neither image nor video leaves both views
 * untouched and makes the share methods do nothing.
 */
package com.example.videostatusmaker.statusSaver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.statusSaver.adapter.StatusAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.net.URLConnection;

public class DisplayActivity extends AppCompatActivity {
    ImageView btnBack;
    ImageView displayIV;
    VideoView displayVV;
    AlertDialog.Builder builder;
    NativeBannerAd nativeBannerAd;


    /**
     * Both checks look only at the file name's extension via URLConnection, so a file named
     * "x.jpg" counts as an image whatever it contains; an unrecognised extension gives null and
     * false.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * builder is created in onCreate, so this relies on onCreate having run.
     */
    public void delete(View view) {
        builder.show();
    }

    public void loadnativebanner() {

        // The placement id comes from the fbnativebanner string resource.
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // Each successful load renders a 50-high banner and appends it to
                // native_banner_ad_container; errors, clicks and impressions are ignored, so a
                // failed load leaves the container empty.
                View adView = NativeBannerAdView.render(DisplayActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                // Add ad view to your ad container
                nativeAdContainer.addView(adView);

                }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Initiate a request to load an ad.
        nativeBannerAd.loadAd();
    }
    @Override
    @SuppressLint({"WrongConstant"})

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_display);
        // Keeps the screen on while the status is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The ad is requested before the views below are looked up; its listener finds the
        // container itself when the load completes.
        loadnativebanner();
        this.displayIV = findViewById(R.id.displayIV);
        this.displayVV = findViewById(R.id.displayVV);
        if (isImageFile(SaveStoryActivity.path)) {
            Glide.with(this).load(SaveStoryActivity.path).into(this.displayIV);
            // The hidden view is INVISIBLE, so it keeps its layout space.
            this.displayIV.setVisibility(View.VISIBLE);
            this.displayVV.setVisibility(View.INVISIBLE);
        } else if (isVideoFile(SaveStoryActivity.path)) {
            this.displayVV.setVideoPath(SaveStoryActivity.path);
            this.displayVV.start();
            this.displayIV.setVisibility(View.INVISIBLE);
            this.displayVV.setVisibility(View.VISIBLE);
        }
        // The dialog is built once here and reused every time delete() is called.
        this.builder = new AlertDialog.Builder(this);
        this.builder.setTitle("Confirm Delete....");
        this.builder.setMessage("Are you sure, You Want To Delete This Status?");

        this.builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The return value of delete is ignored, so the toast and DELETED_STATUS are sent
                // even if deletion failed; the caller uses DELETED_STATUS to refresh its list.
                new File(SaveStoryActivity.path).delete();
                Toast.makeText(DisplayActivity.this, "Status is deleted!!!", Toast.LENGTH_SHORT).show();
                DisplayActivity.this.setResult(StatusAdapter.DELETED_STATUS, new Intent());
                DisplayActivity.this.finish();
            }
        });
        this.builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel just dismisses the dialog and leaves the file alone.
                dialogInterface.cancel();
            }
        });
        this.btnBack = findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch a video's path is set and
        // playback started a second time; coming back to the screen sets the path and starts the
        // video again.
        if (isVideoFile(SaveStoryActivity.path)) {
            this.displayVV.setVideoPath(SaveStoryActivity.path);
            this.displayVV.start();
            this.displayIV.setVisibility(View.INVISIBLE);
            this.displayVV.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    public void onWapp(View view) {
        // Targets the com.whatsapp package directly. The image case still goes through a chooser,
        // but the video case starts the intent as is, and startActivity throws
        // ActivityNotFoundException when no app with that package can take it.
        if (isImageFile(SaveStoryActivity.path)) {

            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.setPackage("com.whatsapp");
            // The authority fileUri.GenericFileProvider must match a FileProvider declared for the
            // app whose paths cover the file, or getUriForFile throws IllegalArgumentException.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "fileUri.GenericFileProvider", new File(SaveStoryActivity.path)));
            startActivity(Intent.createChooser(intent, "Share Image!"));

        } else if (isVideoFile(SaveStoryActivity.path)) {
            Uri uriForFile = FileProvider.getUriForFile(this, "fileUri.GenericFileProvider", new File(SaveStoryActivity.path));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("*/*");
            intent.setPackage("com.whatsapp");
            // The receiving app may read the URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            startActivity(intent);
        }

    }

    @SuppressLint("WrongConstant")
    public void share(View view) {
        // Same image/video split as onWapp but with no package set, so the user picks among all
        // apps that accept the stream.
        if (isImageFile(SaveStoryActivity.path)) {
            File file = new File(SaveStoryActivity.path);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "fileUri.GenericFileProvider", file));
            startActivity(Intent.createChooser(intent, "Share via"));
        } else if (isVideoFile(SaveStoryActivity.path)) {
            Uri uriForFile = FileProvider.getUriForFile(this, "fileUri.GenericFileProvider", new File(SaveStoryActivity.path));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            startActivity(intent);
        }
    }
}
