/*
 * Lets the user fill the image slots of a chosen effect template, previews the template video with
 * ExoPlayer, optionally adds music, and renders the final video by building an FFmpeg argument
 * list from the template's JSON. onCreate wires views, dialogs, ads and FFmpeg, then GetDataAsync
 * reads the template JSON and creates one empty slot per template image; its onPostExecute sizes
 * and starts the preview. A tapped slot goes to PhotoChooseActivity, then CropActivity, and the
 * cropped path is written into both slot lists by handleCropResult. Next checks for empty slots,
 * createVideo assembles and starts the command, and its completion callback leads to
 * openSaveActivity.
 */
package com.example.videostatusmaker.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Adapter.ImageSelectionAdapter;
import com.example.videostatusmaker.Application;
import com.example.videostatusmaker.Crop.CropActivity;
import com.example.videostatusmaker.Model.AudioClass;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.JsonFileManager;
import com.example.videostatusmaker.Utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFprobe;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import org.parceler.Parcels;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class VideoCreatingActivity extends BaseActivity {


    // =================================================================
    //      Static fields
    // =================================================================
    public static String START_TIME = "start_time";
    /**
     * Extra keys read from the music picker's result: START_TIME holds the offset string later
     * placed after -ss, and AUDIO_PATH holds a Parcels-wrapped AudioClass.
     */
    public static String AUDIO_PATH = "audio_path";
    /**
     * Index of the slot being replaced, set when a slot is tapped and read again when the crop
     * result returns. Being static, it is shared by every instance of this activity.
     */
    public static int tappedImageIndex = 0;
    /**
     * Request code for MusicListActivity; onActivityResult uses it to read the start time and the
     * audio track.
     */
    public static int SELECT_MUSIC = 11;
    /**
     * Request code for CropActivity. onActivityResult routes this code and code 69 alike to
     * handleCropResult.
     */
    private static final int SELECT_IMAGE = 100;


    // =================================================================
    //      Widgets
    // =================================================================
    RecyclerView imageSelectionRecyclerView;
    ImageView musicImageView;
    CardView playerParentCardView;
    PlayerView playerView;
    RelativeLayout videoPreviewLayout;
    private Button bt_full_player;
    ImageView ib_icon_back;
    RelativeLayout cv_next;


    // =================================================================
    //      Dialogs
    // =================================================================
    Dialog processDialog;
    Dialog goBackDialog;


    // =================================================================
    //      Class fields
    // =================================================================
    public boolean isVideoCreated = false;
    /**
     * Template taken from BaseActivity.selectedEffectClass in onCreate. It supplies the preview
     * URL, asset URL, duration, image count and width used across this class.
     */
    EffectClass effectClass;
    ImageSelectionAdapter imageSelectionAdapter;
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    TextView progressText;
    /**
     * This handler and the two below have any pending callbacks removed in onDestroy.
     */
    Handler adHandler = new Handler();
    private TextView adslayout;
    /**
     * Interstitial loaded in onCreate and shown by openSaveActivity before the save screen, when
     * it has finished loading.
     */
    InterstitialAd iad;

    // =================================================================
    //      FFMPEG Implementation
    // =================================================================
    FFmpeg ffmpeg;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;

    NativeBannerAd nativeBannerAd;

    /**
     * Template description parsed by GetDataAsync from a file whose name contains "system_log".
     * createVideo reads its keys images, initial_inputs, a, b, b1, c and d, and it stays null if
     * no such file parses.
     */
    org.json.JSONObject jsonObject;
    /**
     * Starts at 16:9 and is switched to 9:16 by setPlayerInPortrait.
     */
    float aspectX = 16, aspectY = 9;

    /**
     * Template directory inside the data directory, named after the last part of the asset URL.
     */
    File mainFile;

    TrackSelector trackSelector;
    SimpleExoPlayer simpleExoPlayer;
    ColorfulRingProgressView circleProgressView;

    Handler backDialogHandler = new Handler();

    Handler processDialogHandler = new Handler();

    /**
     * Output file chosen at the start of createVideo and handed to checkAndOpenSavedVideoActivity
     * by openSaveActivity.
     */
    String createdVideoPath = "";

    /**
     * Window and position used to seek the player: at start-up in setExoPlayerListeners, and again
     * when playback ends.
     */
    int currentWindow = 0;

    /**
     * Stays null until a track is picked. While null, createVideo adds no audio input.
     */
    AudioClass selectedAudioClass;
    String fileName = "";
    /**
     * Tracks whether the preview is playing. pauseVideoPlaying and playVideoPlaying update it, and
     * onClickVideoPlayer reads it to decide which one to call.
     */
    boolean isPlayerIsPlaying = true;
    long playbackPosition = 0L;
    private NativeAd nativeAd;

    /**
     * Index of the first empty slot found by onClickNextButton, reopened through the confirm
     * dialog. clickedOnImageSelectionAdapter resets it to null.
     */
    Integer nullposition;

    /**
     * Passed verbatim as the argument of -ss, so it must already be in a form FFmpeg accepts.
     */
    String startTime = "";

    /**
     * Template length in seconds, replaced by effectClass.getDuration() in GetDataAsync. It is the
     * divisor for the render progress percentage.
     */
    int videoDuration = 23;

    String videoUrl = "";
    /**
     * Slot paths in template order, used to build the command. createVideo reads entry i for the
     * i-th JSON image, so a list shorter than the JSON "images" array throws inside the try and
     * ends in the render_failed toast.
     */
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Display copy of the slots, given to the adapter and scanned by Next for empty entries. It is
     * filled with empty strings in onPostExecute, one per slot.
     */
    private ArrayList<String> imageArraytemp = new ArrayList<>();

    /**
     * Starts true. When true, createVideo adds the watermark input and uses series "b1" instead of
     * "b".
     */
    private boolean isWatermark = true;

    /**
     * Reads the cropped file path from the "cropUrl" extra and writes it into the tapped slot of
     * both lists. It then passes the file to Utils.broadcastForFileSave and hands the display list
     * to the adapter.
     */
    private void handleCropResult(Intent data) {
        Uri resultUri = Uri.parse(data.getStringExtra("cropUrl"));

        if (resultUri != null) {
            String filePath = resultUri.getPath();
            Utils.broadcastForFileSave(VideoCreatingActivity.this, new File(filePath));
            // Removing and then inserting at the same index replaces the entry in place, so the
            // list keeps its size and slot order. The index must be below the list size.
            imageArray.remove(tappedImageIndex);
            imageArray.add(tappedImageIndex, filePath);


            for (int i = 0; i < imageArraytemp.size(); i++) {
                Log.e("spider pela= ", imageArraytemp.get(i));
            }

            imageArraytemp.remove(tappedImageIndex);
            for (int i = 0; i < imageArraytemp.size(); i++) {
                Log.e("spider vachhe= ", imageArraytemp.get(i));
            }
            imageArraytemp.add(tappedImageIndex, filePath);
            for (int i = 0; i < imageArraytemp.size(); i++) {
                Log.e("spider pachi= ", imageArraytemp.get(i));
            }


            // The adapter is refreshed from imageArraytemp, the list Next checks, not from
            // imageArray.
            imageSelectionAdapter.setImages(imageArraytemp);
        }
    }

    /**
     * Binds a loaded native ad into the native_ad_container of the given dialog. It is called from
     * the ad's load callback set up in initProcessDialog.
     */
    private void inflateAd(NativeAd nativeAd, Dialog d) {
        // Detaches the ad from any views it was bound to earlier, before it is bound to the newly
        // inflated layout.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = d.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(VideoCreatingActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1_new, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = d.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(VideoCreatingActivity.this, nativeAd, nativeAdLayout);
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
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Runs "ffmpeg -version" with empty callbacks, so its output is discarded and a start failure
     * is only printed. onCreate calls it only when the FFmpeg binary reports support on the
     * device.
     */
    private void versionFFmpeg() {
        try {
            FFmpeg.getInstance(this).execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String progress) {
                }

                @Override
                public void onSuccess(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same probe as versionFFmpeg but for FFprobe, also guarded by isSupported in onCreate.
     */
    private void versionFFprobe() {
        try {
            FFprobe.getInstance(this).execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String progress) {
                }

                @Override
                public void onSuccess(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // =================================================================
    //      Event methods
    // =================================================================
    public void clickedOnImageSelectionAdapter(int tappedIndex) {
        // Remembers which slot was tapped before opening the photo chooser with request code 1.
        // The picked image then comes back through onActivityResult, startCrop and
        // handleCropResult into that slot.
        tappedImageIndex = tappedIndex;
        Intent intent = new Intent(this, PhotoChooseActivity.class);
        Intent photoPickerIntent = new Intent(intent);
        startActivityForResult(photoPickerIntent, 1);
        nullposition=null;


    }


    // =================================================================
    //      FFMPeg Command creation part
    // =================================================================

    void createVideo() {
        // Arguments are appended in a fixed order: per-image prefix, path and postfix; the
        // template's initial inputs; optional audio; the optional watermark; series a, b1 or b, c
        // and d; then the encoder flags and the output. FFmpeg numbers inputs by the order of
        // their -i options, so this order sets the index each input gets.
        ArrayList<String> cmdParts = new ArrayList<String>();
        // The output path is fixed before any argument is built, so the completion callback can
        // pass the same file to the save screen.
        createdVideoPath = Utils.getOutputFileName(VideoCreatingActivity.this);
        try {
            // getJSONArray throws when a key is missing, and that ends in the catch below with the
            // render_failed toast.
            JSONArray images_Array = jsonObject.getJSONArray("images");

            for (int i = 0; i < images_Array.length(); i++) {
                JSONObject obj = images_Array.getJSONObject(i);

                JSONArray prefix_JSONArray = obj.getJSONArray("prefix");
                if (prefix_JSONArray.length() > 0) {
                    for (int m = 0; m < prefix_JSONArray.length(); m++) {
                        String prefix = prefix_JSONArray.getString(m);
                        cmdParts.add(prefix);
                    }
                }

                // The slot path sits between that entry's prefix and postfix. For example, prefix
                // ["-i"], an empty postfix and slot "/x/a.jpg" contribute "-i", "/x/a.jpg".
                String images_prefix = imageArray.get(i);
                cmdParts.add(images_prefix);

                JSONArray postfix_JSONArray = obj.getJSONArray("postfix");
                if (postfix_JSONArray.length() > 0) {
                    for (int m = 0; m < postfix_JSONArray.length(); m++) {
                        String postfix = postfix_JSONArray.getString(m);
                        cmdParts.add(postfix);
                    }
                }
            }

            JSONArray initialinputs = jsonObject.getJSONArray("initial_inputs");

            for (int i_asset = 0; i_asset < initialinputs.length(); i_asset++) {
                JSONObject initial_asset_prefix = initialinputs.getJSONObject(i_asset);

                JSONArray prefix_JSONArray_assets = initial_asset_prefix.getJSONArray("prefix");

                if (prefix_JSONArray_assets.length() > 0) {
                    for (int m = 0; m < prefix_JSONArray_assets.length(); m++) {
                        String assets_prefix = prefix_JSONArray_assets.getString(m);
                        cmdParts.add(assets_prefix);
                    }
                }

                // Initial inputs are template files resolved as the data directory path, then
                // fileName, a separator and the entry's "name".
                cmdParts.add(Utils.getDataDirectoryPath(VideoCreatingActivity.this) + fileName + File.separator + initial_asset_prefix.getString("name"));

                JSONArray postfix_JSONArray_assets = initial_asset_prefix.getJSONArray("postfix");

                if (postfix_JSONArray_assets.length() > 0) {
                    for (int m = 0; m < postfix_JSONArray_assets.length(); m++) {
                        String assets_postfix = postfix_JSONArray_assets.getString(m);
                        cmdParts.add(assets_postfix);
                    }
                }

            }

            // Placing -ss before -i makes FFmpeg start reading this audio input at startTime, not
            // at zero.
            if (selectedAudioClass != null) {
                cmdParts.add("-ss");
                cmdParts.add(startTime);
                cmdParts.add("-i");
                cmdParts.add(selectedAudioClass.getAudioPath());
            }

            // The watermark file is the one getBitmapFromAsset copies into the data directory
            // during onCreate.
            if (isWatermark) {
                cmdParts.add("-i");
                cmdParts.add(Utils.getDataDirectoryPath(VideoCreatingActivity.this) + "watermark.png");
            }

            // Every series string passes through mkString, so placeholder tokens in the template
            // become FFmpeg option and filter names before use.
            JSONArray series_a = jsonObject.getJSONArray("a");

            if (series_a.length() > 0) {
                for (int i = 0; i < series_a.length(); i++) {
                    String a_command = series_a.getString(i);
                    cmdParts.add(mkString(a_command));
                }
            }

            if (isWatermark) {
                JSONArray series_b_WithWatermark = jsonObject.getJSONArray("b1");

                if (series_b_WithWatermark.length() > 0) {
                    for (int i = 0; i < series_b_WithWatermark.length(); i++) {
                        String a_command = series_b_WithWatermark.getString(i);
                        cmdParts.add(mkString(a_command));
                    }
                }
            } else {
                JSONArray series_b_withOutWatermark = jsonObject.getJSONArray("b");

                if (series_b_withOutWatermark.length() > 0) {
                    for (int i = 0; i < series_b_withOutWatermark.length(); i++) {
                        String a_command = series_b_withOutWatermark.getString(i);
                        cmdParts.add(mkString(a_command));
                    }
                }
            }

            JSONArray series_c = jsonObject.getJSONArray("c");

            if (series_c.length() > 0) {
                for (int i = 0; i < series_c.length(); i++) {
                    String a_command = series_c.getString(i);
                    cmdParts.add(mkString(a_command));
                }
            }

            JSONArray series_d = jsonObject.getJSONArray("d");

            if (series_d.length() > 0) {
                for (int i = 0; i < series_d.length(); i++) {
                    String a_command = series_d.getString(i);
                    cmdParts.add(mkString(a_command));
                }
            }

            // The output path is the last argument, after the global-header flag and the ultrafast
            // preset.
            cmdParts.add("-flags");
            cmdParts.add("+global_header");
            cmdParts.add("-preset");
            cmdParts.add("ultrafast");
            cmdParts.add(createdVideoPath);

            String[] command = cmdParts.toArray(new String[cmdParts.size()]);
            execFFmpegBinary(command);
            showProcessDialog();
            pauseVideoPlaying();
        } catch (Throwable t) {
            // Throwable is caught, so JSON errors, index errors and a failed start from
            // execFFmpegBinary all end here with a toast.
            Log.e("JSONParser>>>", Log.getStackTraceString(t));
            Toast.makeText(this, R.string.render_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the command and reports progress in the process dialog. isVideoCreated is set only in
     * onSuccess. onFinish opens the save screen whether or not the render succeeded. An exception
     * thrown when starting the command is passed on, so createVideo shows no process dialog.
     */
    public void execFFmpegBinary(String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    // The process dialog closes on failure too. isVideoCreated stays false, so
                    // Next will try to render again.
                    processDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("Success", "Video completed");
                    // Once this flag is set, a later Next press opens the save screen without
                    // rendering.
                    isVideoCreated = true;
                    processDialog.dismiss();
                }

                @Override
                public void onProgress(String s) {
                    Log.e(" FFMPEG onProgress :", s);
                    // Takes the digits after "time=" in an FFmpeg progress line, for example
                    // "00:00:11.50". A line without them, such as "time=N/A", gives null.
                    String time = new Scanner(s).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]+"), 0);
                    if (time != null) {
                        String[] parts = time.split(":");
                        if (videoDuration != 0) {
                            // Converts hh:mm:ss.xx to seconds and then to a percentage of
                            // videoDuration. For example, "00:00:11.50" gives 11.5 s, and with a
                            // duration of 23 that is 0.5, or 50.0 %. Values above 100 are capped.
                            float total_timeInSeconds = ((Integer.parseInt(parts[0]) * 3600) + (Integer.parseInt(parts[1]) * 60) + (Float.parseFloat(parts[2])));
                            float percentage_complete = total_timeInSeconds / videoDuration;
                            float current_progress = percentage_complete * 100;
                            if (current_progress > 100) {
                                current_progress = 100;
                            }
                            circleProgressView.setPercent(current_progress);
                            // The text keeps only the digits before the decimal point: 50.0 is
                            // shown as "50 %". The cap at 100 keeps the float's string form in
                            // plain decimal notation.
                            String a = String.valueOf(current_progress);
                            int index = a.indexOf(".");
                            a = a.substring(0, index);
                            progressText.setText(a + " %");
                            Log.d("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + current_progress);
                        }
                    }
                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {
                    Log.d("Finish", "Video finished");
                    openSaveActivity();
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies assets/watermark.png into the data directory when it is not already there, decoding
     * and re-encoding it as PNG. For PNG the quality argument of compress has no effect. The copy
     * must exist before createVideo adds it as an input.
     */
    public void getBitmapFromAsset(Context context) {
        File file = new File(Utils.getDataDirectoryPath(VideoCreatingActivity.this), "watermark.png");

        if (!file.exists()) {


            AssetManager assetManager = context.getAssets();

            Bitmap bitmap = null;
            // try-with-resources closes both the asset stream and the file stream even when
            // decoding or writing throws. Errors are only printed, which leaves no watermark file
            // behind.
            try (InputStream istr = assetManager.open("watermark.png")) {
                bitmap = BitmapFactory.decodeStream(istr);

                try (OutputStream os = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Stops playback and releases the player, if it was built yet, before finishing. The player
     * is paused through pauseVideoPlaying and also directly.
     */
    void goBackToActivity() {
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.stop();
            simpleExoPlayer.release();

        }
        finish();
    }

    /**
     * Builds the render progress dialog and starts loading the native ad shown inside it. It needs
     * nativeAd to exist already, which is why onCreate constructs the ad before calling this
     * method. setCancelable(false) keeps the dialog open until FFmpeg reports success or failure.
     */
    void initProcessDialog() {
        processDialog = new Dialog(VideoCreatingActivity.this);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processDialog.setContentView(R.layout.dialog_creating_video);
        processDialog.setCancelable(false);
        progressText = processDialog.findViewById(R.id.progressText);
        progressText.setText("0%");
        circleProgressView = processDialog.findViewById(R.id.circleView);
        circleProgressView.setPercent(0.0f);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than the current nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd, processDialog);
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

        // Loading starts now; when the ad arrives, inflateAd places it into the dialog, whether or
        // not the dialog is showing.
        nativeAd.loadAd();
    }

    /**
     * Builds the back confirmation dialog. Yes releases the player and finishes the activity,
     * while Cancel resumes playback.
     */
    void initWantToBackDialog() {
        goBackDialog = new Dialog(VideoCreatingActivity.this);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        goBackDialog.setContentView(R.layout.dialog_go_back);
        TextView adsLabel = goBackDialog.findViewById(R.id.adslayout);
        FrameLayout frameLayout = goBackDialog.findViewById(R.id.Admob_Native_Frame);



        View btCancel = goBackDialog.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackDialog.dismiss();
                // Resumes the player directly, so isPlayerIsPlaying and the preview overlay keep
                // whatever state pauseVideoPlaying last left them in.
                simpleExoPlayer.setPlayWhenReady(true);
            }
        });

        View btYes = goBackDialog.findViewById(R.id.bt_yes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackDialog.dismiss();
                goBackToActivity();
            }
        });
    }

    /**
     * Runs "ffmpeg -version" with empty callbacks, with no isSupported check. onCreate calls it
     * right after taking the FFmpeg instance.
     */
    public void loadFFMpegBinary() {
        try {
            FFmpeg.getInstance(this).execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String progress) {
                }

                @Override
                public void onSuccess(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a native banner ad. When it loads, the banner is rendered at the HEIGHT_50 type and
     * appended to native_banner_ad_container in this activity's layout.
     */
    public void loadnativebanner() {
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // native banner Ad is loaded and ready to be displayed
                View adView = NativeBannerAdView.render(VideoCreatingActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                // Each successful load appends one more view to the container; nothing removes
                // earlier ones.
                LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // native banner Ad is clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // native banner Ad impression is logged
            }
        };

        // request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Replaces 13 brace-wrapped placeholder tokens with FFmpeg option or filter names, and several
     * tokens map to the same word. For example, "{system}" becomes "-filter_complex" and
     * "{dashcode}" becomes "-map".
     */
    public String mkString(String input) {
        String a = "{pythoncomplex}";
        String b = "{pythonmerge}";
        String c = "{pythono}";
        String d = "{pythonz}";
        String e = "{pythonf}";
        String f = "{system}";
        String g = "{systembeta}";
        String h = "{sarlog}";
        String i = "{alphaversion}";
        String j = "{scancode}";
        String k = "{syscon}";
        String l = "{logdash}";
        String m = "{dashcode}";

        String ax = "filter_complex";
        String bx = "alphamerge";
        String cx = "overlay";
        String dx = "zoom";
        String ex = "fade";
        String fx = "-filter_complex";
        String gx = "alphamerge";
        String hx = "setsar";
        String ix = "zoompan";
        String jx = "fade";
        String kx = "concat";
        String lx = "overlay";
        String mx = "-map";


        // String.replace replaces every literal occurrence. Each token ends in a closing brace and
        // no replacement contains a brace, so no token matches inside another and the order of
        // these calls does not change the result.
        input = input.replace(a, ax);
        input = input.replace(b, bx);
        input = input.replace(c, cx);
        input = input.replace(d, dx);
        input = input.replace(e, ex);
        input = input.replace(f, fx);
        input = input.replace(g, gx);
        input = input.replace(h, hx);
        input = input.replace(i, ix);
        input = input.replace(j, jx);
        input = input.replace(k, kx);
        input = input.replace(l, lx);
        return input.replace(m, mx);
    }


    // =================================================================
    //      Event methods
    // =================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled, so a cancelled picker, cropper or music screen leaves every
        // slot and the audio selection unchanged.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImage = Uri.parse(intent.getStringExtra("imgUrl"));
                if (selectedImage != null) {
                    startCrop(selectedImage);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == SELECT_MUSIC) {
                // The music result sets both the -ss offset and the audio input used by
                // createVideo, and then tints the music icon.
                startTime = intent.getStringExtra(START_TIME);
                selectedAudioClass = Parcels.unwrap(intent.getParcelableExtra(AUDIO_PATH));
                setIsMusicSelected();
            } else if (requestCode == SELECT_IMAGE || requestCode == 69) {
                // The crop result writes the path into the slot stored in tappedImageIndex.
                handleCropResult(intent);
            }
        }
    }

    /**
     * The toolbar back button and the system back key both show the same confirmation dialog.
     */
    void onBackButtonPressed() {
        showGoBackDialog();
    }

    @Override
    public void onBackPressed() {
        showGoBackDialog();
    }

    /**
     * After a successful render this reopens the save screen. Otherwise it scans the display list
     * for empty slots, keeping the first empty index. For example, ["a.jpg", "", "c.jpg", ""]
     * gives nullposition 1 and no render. With every slot filled, the video is rendered; with a
     * gap, the preview pauses and a dialog offers to fill the first empty slot.
     */
    void onClickNextButton() {
        if (isVideoCreated) {
            openSaveActivity();
        } else {
            boolean isImageSelected = true;
            nullposition = null;
            for (int i = 0; i < imageArraytemp.size(); i++) {
                if (imageArraytemp.get(i) == "") {
                    isImageSelected = false;
                    if (nullposition == null) {
                        nullposition = i;
                    }
                }
            }
            if (isImageSelected) {
                createVideo();
            } else {
                pauseVideoPlaying();
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_next_confirm);
                View btYes = dialog.findViewById(R.id.bt_yes);
                btYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo chooser for the first empty slot found above.
                        clickedOnImageSelectionAdapter(nullposition);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Toggles the preview based on isPlayerIsPlaying.
     */
    void onClickVideoPlayer() {
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
    }


    // =================================================================
    //      View override methods
    // =================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The native ad is created before initProcessDialog attaches its
        // listener, and the adapter is created before GetDataAsync, whose onPostExecute fills it.
        // effectClass must have been set in BaseActivity before this activity starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creating);

        getBitmapFromAsset(VideoCreatingActivity.this);
        nativeAd = new NativeAd(this, getApplication().getString(R.string.fbnative));


        // Load errors from the interstitial are swallowed; openSaveActivity checks isAdLoaded
        // before showing it.
        iad = new InterstitialAd(VideoCreatingActivity.this, getApplication().getString(R.string.fb_interstial_ad));
        try {
            iad.loadAd();

        } catch (Exception e) {

        }


        imageSelectionRecyclerView = findViewById(R.id.rv_image_selection);
        musicImageView = findViewById(R.id.iv_music);
        playerParentCardView = findViewById(R.id.cv_player_parent);
        playerView = findViewById(R.id.pv_video_player);
        videoPreviewLayout = findViewById(R.id.rl_video_preview);
        bt_full_player = findViewById(R.id.bt_full_player);
        ib_icon_back = findViewById(R.id.ib_icon_back);
        cv_next = findViewById(R.id.cv_next);
        // Keeps the screen on for as long as this window is visible, which covers both preview and
        // rendering.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        effectClass = BaseActivity.selectedEffectClass;
        videoUrl = effectClass.getVideo_url();
        initProcessDialog();
        initWantToBackDialog();
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        // The version probes run only when the library reports that its binary is supported on
        // this device.
        if (FFmpeg.getInstance(this).isSupported()) {
            versionFFmpeg();
        }
        if (FFprobe.getInstance(this).isSupported()) {
            versionFFprobe();
        }
        setRecyclerViewAdapter();
        // Template reading runs off the main thread; the player is built in onPostExecute once the
        // template width and slot count are known.
        new GetDataAsync().execute();
        cv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextButton();
            }
        });

        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayer();
            }
        });

        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonPressed();
            }
        });

        musicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(VideoCreatingActivity.this, MusicListActivity.class), SELECT_MUSIC);
            }
        });
        loadnativebanner();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending callbacks on the three handlers and releases the player if it was
        // built.
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        processDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses the preview and shows the preview overlay.
        super.onPause();
        pauseVideoPlaying();
    }


    /**
     * Stops any running FFmpeg process and resets the progress ring. If the interstitial has
     * loaded, it is shown and the save screen opens only when the ad is dismissed; otherwise the
     * save screen opens at once. The FFmpeg completion callback calls this whether or not the
     * render succeeded.
     */
    void openSaveActivity() {
        ffmpeg.killRunningProcesses(null);
        circleProgressView.setPercent(0.0f);
        if (iad.isAdLoaded()) {
            iad.show();
            iad.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After the save screen is opened, a fresh interstitial is requested for the
                    // next time.
                    checkAndOpenSavedVideoActivity(effectClass, createdVideoPath);

                    try {
                        iad.loadAd();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {

            checkAndOpenSavedVideoActivity(effectClass, createdVideoPath);
        }
    }

    /**
     * Does nothing until the player exists. It shows the preview overlay and stops playback
     * without releasing the player.
     */
    void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            isPlayerIsPlaying = false;
            videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Requires simpleExoPlayer to have been built by setExoPlayer, because unlike
     * pauseVideoPlaying there is no null check here.
     */
    void playVideoPlaying() {
        videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
        isPlayerIsPlaying = true;
    }

    /**
     * Builds the player with an adaptive track selector and a bandwidth meter that always reports
     * 0 and no transfer listener. It then picks a local or HTTP media source, prepares it, sets
     * looping and starts playback. setExoPlayerListeners seeks and prepares the same source a
     * second time.
     */
    void setExoPlayer() {
        try {
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
                }

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Override
                public TransferListener getTransferListener() {
                    return null;
                }

                @Override
                public void removeEventListener(BandwidthMeter.EventListener eventListener) {
                }
            };
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            simpleExoPlayer = new SimpleExoPlayer.Builder(VideoCreatingActivity.this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri videoPath = Uri.parse(videoUrl);
        File file = new File(videoPath.toString());
        // When videoUrl names an existing file, a local data source is used; otherwise the URL is
        // fetched over HTTP with the "exoplayer_video" user agent.
        if (file.exists()) {
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(VideoCreatingActivity.this, "ua"), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(videoPath));

        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));

        }
        playerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.prepare(mediaSource, true, false);
        // 2 is Player.REPEAT_MODE_ALL, so the preview loops.
        simpleExoPlayer.setRepeatMode(2);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    /**
     * Adds a listener that mostly logs events. Its one action is on STATE_ENDED, where it rewinds
     * to the start and pauses. It then seeks to currentWindow and playbackPosition and prepares
     * mediaSource again.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                Log.d("PlayerABC", "onPlayerStateChanged");

                try {
                    if (simpleExoPlayer != null && playbackState == Player.STATE_ENDED) {
                        if (simpleExoPlayer == null) {
                            return;
                        }
                        // Resets the stored position so that this seek and any later one start
                        // from the beginning of the window.
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(false);
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }
        });
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }


    // =================================================================
    //      View methods
    // =================================================================
    void setIsMusicSelected() {
        // The white tint is the only visible sign that a music track was chosen.
        musicImageView.setColorFilter(Application.getContext().getResources().getColor(R.color.colorWhite));
    }

    /**
     * Sizes the player card to 16:9 across the screen width minus 32 dp. For example, a 1080 px
     * wide screen with 96 px from dpToPx(32) gives a width of 984 and a height of 984 * 9 / 16 =
     * 553, since integer division drops the fraction.
     */
    void setPlayerInLandscape() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int availableWidth = displayMetrics.widthPixels - Utils.dpToPx(VideoCreatingActivity.this, 32);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        marginLayoutParams.width = availableWidth;
        marginLayoutParams.height = (availableWidth * 9) / 16;
        playerParentCardView.setLayoutParams(marginLayoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the player card to 9:16 using the screen height minus 254 dp. For example, a 2160 px
     * tall screen with 762 px from dpToPx(254) gives a height of 1398 and a width of 1398 * 9 / 16
     * = 786.
     */
    void setPlayerInPortrait() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int availableHeight = displayMetrics.heightPixels - Utils.dpToPx(VideoCreatingActivity.this, 254);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        marginLayoutParams.width = (availableHeight * 9) / 16;
        marginLayoutParams.height = availableHeight;
        playerParentCardView.setLayoutParams(marginLayoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);

        aspectX = 9;
        aspectY = 16;
    }

    void setRecyclerViewAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // horizontal orientation
        layoutManager.setOrientation(0);
        imageSelectionRecyclerView.setLayoutManager(layoutManager);
        imageSelectionAdapter = new ImageSelectionAdapter(this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
    }

    void showGoBackDialog() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        // The player is paused directly, not through pauseVideoPlaying, so the preview overlay
        // does not appear behind the dialog.
        goBackDialog.show();
    }

    void showProcessDialog() {
        processDialog.show();
    }

    /**
     * Sends the picked image to CropActivity. The result arrives with request code SELECT_IMAGE
     * and is stored in the tapped slot.
     */
    void startCrop(Uri source) {
        Intent intent = new Intent(this, CropActivity.class);
        // The picked image Uri travels as a Parcelable extra under "mUrl".
        intent.putExtra("mUrl", source);
        startActivityForResult(intent, SELECT_IMAGE);
    }


    // =================================================================
    //      Async tasks
    // =================================================================
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and fills fields that onPostExecute and createVideo read later:
         * fileName, videoDuration, mainFile, jsonObject and the empty slots of imageArray.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            fileName = Utils.getFileNameFromPath(effectClass.getAsset_url());
            videoDuration = effectClass.getDuration();
            String mainPath = Utils.getDataDirectoryPath(VideoCreatingActivity.this) + fileName;
            mainFile = new File(mainPath);
            // If the template directory is missing, jsonObject stays null and no slots are
            // created, so a later render attempt ends in the render_failed toast.
            if (mainFile.exists()) {
                File[] dataFiles = mainFile.listFiles();
                int i = 0;
                for (File file : dataFiles) {
                    // Every file whose name contains "system_log" is parsed, and the last one that
                    // parses is kept. A file that fails to read or parse is skipped and leaves the
                    // previous result in place.
                    if (file.getName().contains("system_log")) {
                        try {
                            String json = JsonFileManager.readJsonFile(file.getAbsolutePath());
                            jsonObject = new JSONObject(json);
                            String s = jsonObject.toString().concat("");
                        } catch (Throwable t) {
                            continue;
                        }
                    }
                }
                // Adds one empty slot for each image the template expects, after any earlier
                // entries in the list.
                while (i < effectClass.getNo_of_image()) {
                    imageArray.add("");
                    i++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A template width of exactly 540 selects the portrait layout; any other width gets
            // landscape.
            if (effectClass.getWidth() == 540) {
                setPlayerInPortrait();
            } else {
                setPlayerInLandscape();
            }

            // The player is built only here, so the pause, play and back paths that check for null
            // do nothing until this point.
            setExoPlayer();
            // The display list gets as many empty entries as there are slots, so both lists share
            // indexes for handleCropResult.
            if (imageArray.size() > 0) {
                imageSelectionAdapter.setImagesText(imageArray);

                for (int i = 0; i < imageArray.size(); i++) {
                    imageArraytemp.add("");
                    Log.e("spiderhandleCrop", imageArraytemp.get(i) + "" +1);

                }

            }
        }
    }
}
