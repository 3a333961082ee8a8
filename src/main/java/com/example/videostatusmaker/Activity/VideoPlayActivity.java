/*
 * Plays a preview video with ExoPlayer and, when an effect record is selected, downloads and
 * unpacks that effect's zipped assets before opening the creation screen. With no effect it works
 * as a viewer for a saved file, offering share and delete. onCreate reads
 * BaseActivity.selectedEffectClass and the saved-path extra, then setupExoplayer decides what to
 * play. GetDataFromLocal sets fileName and may swap videoUrl for an already unpacked local copy
 * before setExoPlayer builds the player. The start button runs onStartButtonTap, then
 * downloadFile, then DownloadFileFromURL, which writes into the download directory and unzips into
 * the data directory under fileName. The download loop and the dialog's cancel button share the
 * flagstop flag, and two native ads fill the dialog and the main layout.
 */
package com.example.videostatusmaker.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.videostatusmaker.Custom.FacebookAds;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Service.ResponseData;
import com.example.videostatusmaker.Service.VideoStatusClient;
import com.example.videostatusmaker.Service.VideoStatusService;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.StringUtils;
import com.example.videostatusmaker.Utils.Utils;
import com.example.videostatusmaker.Utils.ZipFileManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import okhttp3.OkHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayActivity extends BaseActivity {
   /**
    * Built only in setDownloadDialog when an effect is present. The download dialog's dismiss
    * listener cancels fileDownloadingId through it, and goBackToActivity releases it.
    */
   DownloadManager downloadManager;
    TrackSelector trackSelector;
    SimpleExoPlayer simpleExoPlayer;
    PlayerView playerView;
    LinearLayout videoActionLayout;
    RelativeLayout createVideoBtn;
    ImageView playBtn, pauseBtn,back;
    ProgressBar loaderView;
    ImageView ib_icon_back;
   Button bt_full_player;

    /**
     * Both this handler and adHandler have all pending callbacks and messages removed in
     * onDestroy.
     */
    Handler downloadHandler = new Handler();
    /**
     * Set by GetDataFromLocal from the effect's asset URL. It names both the zip written under the
     * download directory and the folder unpacked under the data directory, so downloadFile and
     * onPostExecute use whatever value it holds by then.
     */
    String fileName = "";
    /**
     * Stays null when no effect is selected. onAdLoaded checks for that before inflating the ad
     * into it.
     */
    Dialog downloadDialog;

    /**
     * Starts true because setExoPlayer begins playback at once. Only onClickVideoPlayer flips it,
     * choosing between pause and play.
     */
    boolean isPlayerIsPlaying = true;
    /**
     * Latches on the first STATE_READY in effect mode, so the create button is made visible only
     * once.
     */
    boolean isVideoStarted = false;

    int lastPercentage = 0;
    RoundedHorizontalProgressBar downloadProgress;

    TextView download_progress;
    /**
     * Holds the saved file path from the intent in viewer mode. In effect mode it holds the
     * effect's remote preview URL, or the local output.mp4 path once assets are unpacked. Share,
     * delete and setExoPlayer all read it.
     */
    String videoUrl = "";
    private RelativeLayout cv_share, cv_delete;
    int fileDownloadingId;
    ImageView downloadImg;

    /**
     * Copied from a static on BaseActivity. Null selects viewer mode throughout the activity.
     */
    EffectClass effectClass;
    Handler adHandler = new Handler();
    NativeBannerAd nativeBannerAd;
    private TextView adslayout;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeAd nativeAd;
    @SuppressLint("Range")
    private boolean checkStoragePermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Binds a loaded native ad into the download dialog's native_ad_container. It unregisters the
     * ad's earlier views first so it can be registered again against the newly inflated layout.
     */
    private void inflateAd(NativeAd nativeAd, Dialog dialog) {
        nativeAd.unregisterView();
        nativeAdLayout = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(VideoPlayActivity.this);

        // Add the Ad view into the ad container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1_new, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        // Add the AdOptionsView
        LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(VideoPlayActivity.this, nativeAd, nativeAdLayout);
        // Clearing the choices container first keeps a second inflation from stacking another
        // AdOptionsView beside the old one.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the ad layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // setSystemUiVisibility replaces the whole flag set, so only this combined set stays in
        // force after the call above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Create Native Ad (it waits until loadAd(...) is called below)
        nativeAd = new NativeAd(this, getApplication().getString(R.string.fbnative));
        loaderView = findViewById(R.id.pb_loader);
        pauseBtn = findViewById(R.id.iv_pause);
        playBtn = findViewById(R.id.iv_play);
        playerView = findViewById(R.id.pv_video_player);
        videoActionLayout = findViewById(R.id.ll_video_action);
        createVideoBtn = findViewById(R.id.create_button);
        ib_icon_back = findViewById(R.id.ib_icon_back);
       bt_full_player = findViewById(R.id.bt_full_player);
        cv_share = findViewById(R.id.cv_share);
        cv_delete = findViewById(R.id.cv_delete);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        effectClass = BaseActivity.selectedEffectClass;
        // In effect mode, setupExoplayer overwrites this value when the network is available.
        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        setupExoplayer(effectClass);
        setDownloadDialog();
        // This runs after setDownloadDialog, so the activity's own adslayout view replaces the
        // dialog view assigned there.
        adslayout = findViewById(R.id.adslayout);
        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartButtonTap();
            }
        });

        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonPressed();
            }
        });

        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayer();
            }
        });

        cv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareButtonClicked();
            }
        });

        // Delete asks for confirmation first. Only bt_yes closes the dialog and removes the file.
        cv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoPlayActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_delete);

                dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onDeleteButtonClicked();
                    }
                });

                dialog.show();
            }
        });
        // onBackPressed is overridden below, so this arrow and ib_icon_back both end in
        // goBackToActivity.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadnativebanner();
        
    }

    /**
     * Removes the file at videoUrl if it exists and ignores the result of delete. It then returns
     * RESULT_OK with an empty intent and finishes either way.
     */
    void onDeleteButtonClicked() {
        File deletevideo = new File(this.videoUrl);
        if (deletevideo.exists()) {
            deletevideo.delete();
        }
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    void onShareButtonClicked() {
        // Passes the same videoUrl path that delete acts on.
        shareVideoWIthShareIntent(videoUrl);
    }

    /**
     * In effect mode it builds the download manager and the non-cancelable progress dialog,
     * caching the dialog's progress bar and text so DownloadFileFromURL can update them. In every
     * mode it sets the native ad listener and starts the ad load.
     */
    public void setDownloadDialog() {

        if (effectClass != null) {
            DownloadManager.Builder builder = new  DownloadManager.Builder();
            builder.context(this);
            builder.downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()));
            // Three worker threads serve the OkHttp-backed download manager.
            builder.threadPoolSize(3);
            downloadManager = builder.build();

            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog_all);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With outside touches and back presses ignored, the dialog closes only through
            // bt_cancel or when onPostExecute dismisses it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            // Runs on every dismiss, including a successful finish, and cancels the download id on
            // the download manager.
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    downloadManager.cancel(fileDownloadingId);
                }
            });
            adslayout = downloadDialog.findViewById(R.id.adslayout);

            TextView effect_name = downloadDialog.findViewById(R.id.tv_effect_name);
            effect_name.setText(effectClass.getName());

            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);

            download_progress = downloadDialog.findViewById(R.id.download_progress);

            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before cancel so the background loop breaks at its next chunk, and
                    // onPostExecute then takes the cleanup branch. cancel() also fires the dismiss
                    // listener above.
                    flagstop = false;
                    downloadDialog.cancel();
                }
            });
        }
        // The native ad listener is set and the load started even when effectClass is null. In
        // that case downloadDialog stays null, and onAdLoaded leaves the ad out.
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad this listener was set for, in a download dialog
                if (nativeAd == null || nativeAd != ad || downloadDialog == null) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd, downloadDialog);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Checks storage permission first and network second. The offline dialog's tap dismisses it
     * and calls this method again, so both checks run once more before any download.
     */
    void onStartButtonTap() {
        if (checkStoragePermission()){
            if (FacebookAds.GetNetworkStatus(VideoPlayActivity.this)) {
                downloadFile();
            }else {
                final Dialog dialog = new Dialog(VideoPlayActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                LinearLayout dialog_ll = dialog.findViewById(R.id.dialog_ll);
                dialog_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        onStartButtonTap();
                    }
                });

                dialog.show();
            }
        }else{
            Toast.makeText(VideoPlayActivity.this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shared by the UI thread and DownloadFileFromURL. It is read once per chunk, set false by the
     * cancel button and set back to true in onPostExecute's cleanup branch.
     */
    private boolean flagstop = true;

    /**
     * Reachable only through createVideoBtn, which is shown only when effectClass is non-null, so
     * downloadDialog exists here. It reports a view count for the effect (the response is ignored
     * and a failure only logs), pauses the preview, and then downloads or skips straight to the
     * next screen.
     */
    public void downloadFile() {
        VideoStatusClient.getClient().create(VideoStatusService.class)
                .videoCount(effectClass.getId())
                .enqueue(new Callback<ResponseData>() {
                    @Override
                    public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseData> call, Throwable t) {
                        Log.e("spideronerror: ", t.getMessage());
                    }
                });
        if (simpleExoPlayer!=null){
            simpleExoPlayer.setPlayWhenReady(false);
        }
        String VideoPath = effectClass.getAsset_url();
        // An existing unpacked folder under the data directory means the assets are already
        // present, so no download is made.
        if (new File(Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName).exists()) {
            checkAndOpenCreateVideoActivity(effectClass);
        } else {
            downloadDialog.show();
            String SDPath = Utils.getDownloadDirectoryPath(VideoPlayActivity.this);
            // The zip goes to download directory + fileName. The effect's assets_size is passed as
            // the expected byte count that progress is measured against.
            new DownloadFileFromURL(VideoPath, SDPath+fileName, download_progress, effectClass.getAssets_size(), downloadProgress, downloadDialog).execute();
        }

    }

    public void loadnativebanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Render the Native Banner Ad into its container
                View adView = NativeBannerAdView.render(VideoPlayActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Load the Native Ad into the Native Ad View
        nativeBannerAd.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String VideoPath, DownloadVideoPath;
        TextView txtProgress;
        int videosize;
        Dialog downloadDialog;
        RoundedHorizontalProgressBar downloadProgress;

        DownloadFileFromURL(String VideoPath, String DownloadVideoPath, TextView txtProgress,
                            int videosize, RoundedHorizontalProgressBar downloadProgress, Dialog downloadDialog) {
            this.DownloadVideoPath = DownloadVideoPath;
            this.VideoPath = VideoPath;
            this.txtProgress = txtProgress;
            // Used as the denominator for progress, in place of any length reported by the server.
            this.videosize = videosize;

            this.downloadProgress = downloadProgress;
            this.downloadDialog = downloadDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Returns null once the stream is read to its end or the user cancelled, else the error.
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // input stream to read file - with 8k buffer, and output stream to write file
            try (InputStream input = new BufferedInputStream(new URL(VideoPath).openStream(), 8192);
                 OutputStream output = new FileOutputStream(DownloadVideoPath)) {
                URL url = new URL(VideoPath);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                byte data[] = new byte[1024];


                long total = 0;


                while ((count = input.read(data)) != -1) {


                    // When flagstop turns false the loop breaks. The partial file is flushed and
                    // null is returned, and onPostExecute tells this apart from success only by
                    // flagstop.
                    if (flagstop) {

                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        int progress = (int) (((total * 100) / videosize));
                        publishProgress("" + progress);

                        // writing data to file
                        output.write(data, 0, count);
                    } else {
                        break;
                    }

                }
                // flushing output
                output.flush();

            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                // A non-null return marks failure, and onPostExecute then shows the
                // download_failed toast.
                return e.toString();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            try {


                // Values over 100 are clamped. For example, 130 sets the bar to 100 and shows
                // "100%".
                if (Integer.parseInt(progress[0]) <= 100) {


                    downloadProgress.setProgress(Integer.parseInt(progress[0]));

                    txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                } else {
                    downloadProgress.setProgress(100);

                    txtProgress.setText("100%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This parse sits outside the try, after the views have been updated.
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {

            // The archive is unpacked only when the transfer ended without error, the file exists
            // and flagstop is still true. A cancel sets flagstop to false, so the else branch
            // deletes the partial file, resets flagstop to true for the next attempt, and zeroes
            // the progress views; after a failure it does the same and tells the user.
            if (file_url == null && new File(DownloadVideoPath).exists() && flagstop) {
                try {

                    // Unpacks into data directory + fileName + separator, the same folder that
                    // downloadFile and GetDataFromLocal check. The zip itself is then deleted.
                    ZipFileManager.unZipDirectory(DownloadVideoPath, Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName + File.separator);
                    boolean deleted = new File(DownloadVideoPath).delete();
                    Log.d("DELETED ", " " + deleted);

                    checkAndOpenCreateVideoActivity(effectClass);
                    // This dismiss also runs the dismiss listener, which cancels fileDownloadingId
                    // on the download manager.
                    downloadDialog.dismiss();

                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            } else {
                flagstop = true;
                downloadProgress.setProgress(0);
                txtProgress.setText("0 %");
                // The partial file is removed so that a later attempt does not find a truncated
                // zip.
                new File(DownloadVideoPath).delete();
                downloadDialog.dismiss();
                if (file_url != null) {
                    Toast.makeText(VideoPlayActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * A null effect means viewer mode: the share/delete row is shown, the create button is hidden,
     * and the intent's path plays at once. Otherwise it needs a network connection, hides the
     * action row, and lets GetDataFromLocal choose the source. The offline dialog cannot be
     * cancelled, and its tap retries this method.
     */
    void setupExoplayer(EffectClass effectModel) {
        if (effectModel==null){
            videoActionLayout.setVisibility(View.VISIBLE);
            createVideoBtn.setVisibility(View.GONE);
            setExoPlayer();
        }
        else {
            if (FacebookAds.GetNetworkStatus(VideoPlayActivity.this)) {
                videoUrl = effectModel.getVideo_url();
                videoActionLayout.setVisibility(View.GONE);
                new GetDataFromLocal().execute();
            }else {
                final Dialog dialog = new Dialog(VideoPlayActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                LinearLayout dialog_ll = dialog.findViewById(R.id.dialog_ll);
                dialog.setCancelable(false);
                dialog_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        setupExoplayer(effectModel);
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Sets fileName from the asset URL. If that folder already exists under the data directory, it
     * points videoUrl at the output.mp4 inside so the local copy plays; otherwise the remote URL
     * stays. onPostExecute runs on the UI thread, so the player is built only after videoUrl is
     * settled.
     */
    private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            if (effectClass != null) {
                fileName = Utils.getFileNameFromPath(effectClass.getAsset_url());
                if (new File(Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName).exists()) {
                    File newfile = new File(Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName);

                    File[] folders = newfile.listFiles();

                    for (File file : folders) {

                        // Only top-level entries are examined, and the first one named exactly
                        // output.mp4 wins.
                        if (file.getName().equals("output.mp4")) {

                            videoUrl = file.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            setExoPlayer();
        }
    }

    void setExoPlayer() {
        try {
            // A meter that accepts no listeners and reports a bitrate estimate of 0 is given to
            // the player builder.
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {

                }

                @Override
                public void removeEventListener(BandwidthMeter.EventListener eventListener) {

                }

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Override
                public TransferListener getTransferListener() {
                    return null;
                }
            };
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            // If building fails, the error is logged and simpleExoPlayer keeps its previous value.
            simpleExoPlayer = new SimpleExoPlayer.Builder(VideoPlayActivity.this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri videoUri = Uri.parse(videoUrl);

        // videoUrl is tested as a filesystem path. For example, an existing path ending in
        // output.mp4 is read through DefaultDataSourceFactory, while an http URL is not a file and
        // goes through the HTTP factory below.
        File myFile = new File(videoUri.toString());
        if (myFile.exists()) {
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(videoUri));
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoUri));
        }

        playerView.setPlayer(simpleExoPlayer);
        // resetPosition is true and resetState false. setExoPlayerListeners prepares the same
        // source once more after seeking.
        simpleExoPlayer.prepare(mediaSource, true, false);
        // repeat mode: all
        simpleExoPlayer.setRepeatMode(2);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    ExtractorsFactory extractorsFactory;
    DefaultHttpDataSourceFactory dataSourceFactory;
    MediaSource mediaSource;

    /**
     * In the code here both values are only ever zero, so every seek through them goes to the
     * start of the first window.
     */
    long playbackPosition = 0L;
    int currentWindow = 0;

    /**
     * Attaches the player listener, which drives the loader spinner, the first-ready create button
     * and the rewind at the end. It then seeks to the stored position and prepares mediaSource
     * again, so it needs setExoPlayer to have set simpleExoPlayer and mediaSource first.
     */
    public void setExoPlayerListeners() {

        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean b) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onRepeatModeChanged(int i) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPositionDiscontinuity(int i) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object o, int i) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (simpleExoPlayer != null) {
                        switch (playbackState) {
                            case Player.STATE_BUFFERING:
                                loaderView.setVisibility(View.VISIBLE);
                                break;
                            // At the end the player rewinds to the stored position, stops, and
                            // shows the play icon through resetVideoPlaying.
                            case Player.STATE_ENDED:
                                if (simpleExoPlayer == null) {

                                    return;
                                }
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(false);
                                resetVideoPlaying();
                                break;
                            case Player.STATE_IDLE:
                                break;
                            case Player.STATE_READY:
                                // The create button appears only in effect mode and only once.
                                // This keeps downloadFile, which needs downloadDialog, out of
                                // reach in viewer mode.
                                if (!isVideoStarted) {
                                    if (effectClass != null) {
                                        isVideoStarted = true;
                                        createVideoBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                                loaderView.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException playerError) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }


        });
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Because isPlayerIsPlaying starts true, the first tap pauses the autoplaying video.
     */
    void onClickVideoPlayer() {

        if (isPlayerIsPlaying) {
            isPlayerIsPlaying = false;
            pauseVideoPlaying();
        } else {
            isPlayerIsPlaying = true;
            playVideoPlaying();
        }
    }

    void resetVideoPlaying() {

        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Shows the play icon as a brief indicator and hides it again after 1000 ms. It does nothing
     * while no player exists.
     */
    void pauseVideoPlaying() {

        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Mirrors pauseVideoPlaying: the pause icon is visible for 1000 ms while playback resumes.
     */
    void playVideoPlaying() {
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pauseBtn.setVisibility(View.GONE);
            }
        }, 1000);
    }

    void onBackButtonPressed() {

        goBackToActivity();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }

    /**
     * The download manager is released only when a player exists, and the player is stopped and
     * released before finish.
     */
    void goBackToActivity() {
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);

            if (downloadManager != null) {
                downloadManager.release();
            }

            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground, including while another
        // activity is opened from downloadFile.
        pauseVideoPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback from both handlers before the player is released.
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }
}
