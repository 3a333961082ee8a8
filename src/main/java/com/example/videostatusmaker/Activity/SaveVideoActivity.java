/*
 * Plays a freshly rendered video in an ExoPlayer view, copies it into external storage, and shares
 * the copy either to one named app or through a generic share path, with a native ad loaded into
 * the layout. onCreate sizes the player card from the selected effect's width, builds a player on
 * the intent's file path, then saves right away through onClickDownload. On success,
 * saveVideoToGallery deletes the source, points videoUrl at the copy and rebuilds the player on
 * it. The isVideoSaved and newFilePath fields are shared by the save, share and home paths, so
 * after one successful copy the later paths reuse it. Play and pause taps flip isPlayerIsPlaying
 * and flash an icon for one second; back and the next card both lead to CategoryActivity.
 */
package com.example.videostatusmaker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.Provider.AccountProvider;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.StringUtils;
import com.example.videostatusmaker.Utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

@SuppressWarnings("ALL")
public class SaveVideoActivity extends BaseActivity {

    Handler adHandler = new Handler();
    Button bt_full_player;
    LinearLayout cv_next;
    DefaultHttpDataSourceFactory dataSourceFactory;
    EffectClass effectClass;
    ExtractorsFactory extractorsFactory;
    ImageView iv_facebook;
    ImageView iv_instagram;
    ImageView iv_more;
    ImageView iv_whatsapp;
    MediaSource mediaSource;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Destination path of the gallery copy. saveVideoToGallery sets it before the copy starts, so
     * it is set even when the copy then throws, and it stays null until the first save attempt.
     */
    String newFilePath;
    ImageView pauseBtn;
    ImageView playBtn;
    CardView playerCardView;
    PlayerView playerView;
    SimpleExoPlayer simpleExoPlayer;
    TrackSelector trackSelector;
    Handler backDialogHandler = new Handler();
    AccountProvider accountProvider;
    /**
     * currentWindow and playbackPosition are what setExoPlayerListeners passes to seekTo. Only the
     * ended-playback handler changes playbackPosition, setting it to 0, so a rebuilt player starts
     * at the beginning.
     */
    int currentWindow = 0;
    boolean isPlayerIsPlaying = false;
    /**
     * Becomes true only after copyFile returns normally. It guards every path that would otherwise
     * copy again.
     */
    boolean isVideoSaved = false;
    long playbackPosition = 0;
    Handler saveDialogHandler = new Handler();

    /**
     * Starts as the intent's SAVED_FILE_PATH and, after a successful save, holds the copy's path.
     * The toasts and the rebuilt player therefore use the new location.
     */
    String videoUrl = "";
    private final String TAG = MainActivity.class.getSimpleName();
    private LinearLayout adView;

    /**
     * Runs from onAdLoaded. It unregisters any earlier views, inflates the ad layout into
     * native_ad_container and fills the text fields. Only the title and the call-to-action button
     * are registered as click targets; the media and icon views are passed separately.
     */
    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(SaveVideoActivity.this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1_new, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // The lookup searches the whole window after adView has been attached, so it finds the
        // container even if it sits inside the inflated ad layout.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(SaveVideoActivity.this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Builds the ad with the placement id from the fbnative string resource and starts an
     * asynchronous load. Of the listener's callbacks, only onAdLoaded changes the screen; the
     * others just log.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getApplication().getString(R.string.fbnative));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores a callback for any ad other than the one currently held in the field,
                // for example a load that finished after the field was replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });
        nativeAd.loadAd();
    }

    void goBackToActivity() {
        pauseVideoPlaying();
        simpleExoPlayer.setPlayWhenReady(false);
        if (this.simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        finish();
    }

    /**
     * Back does not finish this activity here. It pauses the player and starts CategoryActivity
     * through showGoBackDialog.
     */
    public void onBackPressed() {
        showGoBackDialog();
    }

    /**
     * onCreate calls this, so the video is copied on first display. Later calls only repeat the
     * saved path. A failed copy shows no toast.
     */
    void onClickDownload() {
        if (isVideoSaved) {
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + videoUrl, Toast.LENGTH_SHORT).show();
        } else {
            saveVideoToGallery();
            if (isVideoSaved) {
                Toast.makeText(this, "Video Saved to " + videoUrl, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each of the three app buttons passes a fixed package name to shareVideoWithPackage. That
     * method does nothing when the package has no launch intent.
     */
    void onClickFacebook() {
        shareVideoWithPackage("com.facebook.katana");
    }

    /**
     * Both branches open CategoryActivity; only the unsaved branch pauses playback first.
     */
    void onClickHome() {
        if (isVideoSaved) {
            openMainActivity();
        } else {
            pauseVideoPlaying();
            openMainActivity();
        }
    }

    void onClickInstagram() {
        shareVideoWithPackage("com.instagram.android");
    }

    /**
     * Copies the video first if no copy exists yet, then passes newFilePath to
     * shareVideoWIthShareIntent.
     */
    void onClickMore() {
        if (!this.isVideoSaved) {
            saveVideoToGallery();
        }
        shareVideoWIthShareIntent(this.newFilePath);
    }

    /**
     * Works as a toggle: a tap while the flag is true pauses, otherwise it plays. The flag changes
     * only here, in pauseVideoPlaying and in resetVideoPlaying; the player's own
     * onIsPlayingChanged callback leaves it alone.
     */
    void onClickVideoPlayer() {
        if (this.isPlayerIsPlaying) {
            this.isPlayerIsPlaying = false;
            pauseVideoPlaying();
            return;
        }
        this.isPlayerIsPlaying = true;
        playVideoPlaying();
    }

    void onClickWhatsapp() {
        shareVideoWithPackage("com.whatsapp");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        loadNativeAd();
        this.pauseBtn = findViewById(R.id.iv_pause);
        this.playBtn = findViewById(R.id.iv_play);
        this.playerCardView = findViewById(R.id.cv_player_parent);
        this.playerView = findViewById(R.id.pv_video_player);
        this.iv_whatsapp = findViewById(R.id.iv_whatsapp);
        this.iv_facebook = findViewById(R.id.iv_facebook);
        this.iv_instagram = findViewById(R.id.iv_instagram);
        this.iv_more = findViewById(R.id.iv_more);
        this.bt_full_player = findViewById(R.id.bt_full_player);
        this.cv_next = findViewById(R.id.cv_next);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.accountProvider = AccountProvider.sharedClass(this);
        // The effect chosen earlier is read from a static field on BaseActivity, so it must be set
        // before this screen starts.
        this.effectClass = BaseActivity.selectedEffectClass;
        this.videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        // A width of exactly 540 gets the 9:16 portrait card; any other width gets the 16:9
        // landscape card.
        if (this.effectClass.getWidth() == 540) {
            setPlayerInPortrait();
        } else {
            setPlayerInLandscape();
        }
        // The player has to exist before onClickDownload runs, because a successful save stops and
        // releases it before building a new one on the copied file.
        setExoPlayer();
        onClickDownload();
        this.cv_next.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                onClickHome();
            }
        });
        this.iv_whatsapp.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                onClickWhatsapp();
            }
        });
        this.iv_facebook.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                onClickFacebook();
            }
        });
        this.iv_instagram.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                onClickInstagram();
            }
        });
        this.iv_more.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                onClickMore();
            }
        });
        this.bt_full_player.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                onClickVideoPlayer();
            }
        });
    }

    /**
     * Drops anything still queued on the three field Handlers so no callback runs after
     * destruction, and releases the player.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.adHandler.removeCallbacksAndMessages(null);
        this.saveDialogHandler.removeCallbacksAndMessages(null);
        this.backDialogHandler.removeCallbacksAndMessages(null);
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.release();
        }
    }

    /**
     * setPlayWhenReady(false) keeps the current position, so playback resumes from the same point.
     */
    protected void onPause() {
        super.onPause();
        pauseVideoPlaying();
    }

    /**
     * Starts CategoryActivity as a new task with the old one cleared. Nothing here calls finish().
     */
    void openMainActivity() {
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Shows the play icon and stops playback, then hides the icon one second later using a Handler
     * on the calling thread's looper. The icon therefore only flashes.
     */
    void pauseVideoPlaying() {
        if (this.simpleExoPlayer != null) {
            this.isPlayerIsPlaying = false;
            this.pauseBtn.setVisibility(View.GONE);
            this.playBtn.setVisibility(View.VISIBLE);
            this.simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }


            }, 1000);
        }
    }

    /**
     * Same one-second flash as pauseVideoPlaying, but with the pause icon, and it starts playback.
     */
    void playVideoPlaying() {
        this.playBtn.setVisibility(View.GONE);
        this.pauseBtn.setVisibility(View.VISIBLE);
        this.simpleExoPlayer.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pauseBtn.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Like pauseVideoPlaying, except the play icon stays visible. After the video ends it serves
     * as the replay control.
     */
    void resetVideoPlaying() {
        if (this.simpleExoPlayer != null) {
            this.isPlayerIsPlaying = false;
            this.pauseBtn.setVisibility(View.GONE);
            this.playBtn.setVisibility(View.VISIBLE);
            this.simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Copies the video to a new external file and announces it through broadcastForFileSave. It
     * then deletes the source and rebuilds the player on the copy. An IOException from getting the
     * name or copying skips every later step, so videoUrl and the player stay on the source.
     */
    void saveVideoToGallery() {
        try {
            this.newFilePath = Utils.getExternalOutputFileName(this);
            Utils.copyFile(this.videoUrl, this.newFilePath);
            // Set after the copy, so the flag stays false if copyFile throws.
            this.isVideoSaved = true;
            Utils.broadcastForFileSave(this, new File(this.newFilePath));
            // The delete result is only logged. videoUrl moves to the copy whether or not the
            // source was removed.
            boolean deleted = new File(videoUrl).delete();
            Log.d("Deleted", deleted + "");
            videoUrl = newFilePath;
            // The old player's media source still refers to the old path, so the player is
            // released and nulled, and setExoPlayer builds a new one.
            this.simpleExoPlayer.stop();
            this.simpleExoPlayer.release();
            this.simpleExoPlayer = null;
            setExoPlayer();
        } catch (IOException e) {
            Log.e("Error: ", e.toString());
        }
    }

    /**
     * Builds a player with an adaptive track selector and an inline BandwidthMeter that reports a
     * 0 estimate and no transfer listener. It then creates a progressive source for videoUrl,
     * binds the player to playerView, prepares it paused and adds the listener. If the builder
     * throws, the exception is only logged and setup continues after the try.
     */
    void setExoPlayer() {
        try {
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
                }

                public void removeEventListener(BandwidthMeter.EventListener eventListener) {
                }

                public long getBitrateEstimate() {
                    return 0;
                }

                public TransferListener getTransferListener() {
                    return null;
                }
            };
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            this.simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(this.trackSelector).setBandwidthMeter(bandwidthMeter).build();

        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorsFactory = new DefaultExtractorsFactory();
        Uri uri = Uri.parse(this.videoUrl);
        // A path that exists on disk is read through DefaultDataSourceFactory with this context. Anything else goes
        // through dataSourceFactory.
        if (new File(uri.toString()).exists()) {
            this.mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
        } else {
            this.mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory, this.extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(this.videoUrl)));
        }
        this.playerView.setPlayer(this.simpleExoPlayer);
        // In prepare(source, true, false), the first flag resets to the default position and the
        // second keeps player state. setExoPlayerListeners then seeks and prepares again with the
        // same source.
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);
        this.simpleExoPlayer.setPlayWhenReady(false);
        setExoPlayerListeners();
    }

    /**
     * Adds one listener that acts only when playback ends: it seeks to window currentWindow at
     * position 0, stops and resets the controls. All other callbacks only log. Afterwards it seeks
     * to the stored window and position and prepares the source again.
     */
    public void setExoPlayerListeners() {
        this.simpleExoPlayer.addListener(new Player.EventListener() {
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    // Rewind and stop once playback has ended
                    if (simpleExoPlayer != null && playbackState == Player.STATE_ENDED) {
                        if (simpleExoPlayer == null) {
                            return;
                        }
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(false);
                        resetVideoPlaying();
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }
        });
        this.simpleExoPlayer.seekTo(this.currentWindow, this.playbackPosition);
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);
    }

    /**
     * The card is the screen width minus 32 dp wide, at 16:9. Example: on a 1080 px screen where
     * 32 dp is 96 px, the width is 984 and the height is 984 * 9 / 16 = 553, because integer
     * division drops the .5.
     */
    void setPlayerInLandscape() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels - Utils.dpToPx(this, 32.0f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.playerCardView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 9 / 16;
        this.playerCardView.setLayoutParams(layoutParams);
    }

    /**
     * Here screenWidth holds the screen height minus 254 dp; it becomes the card height, and the
     * width is 9/16 of it. Example: with 2000 px and 254 dp equal to 762 px, the height is 1238
     * and the width is 1238 * 9 / 16 = 696.
     */
    void setPlayerInPortrait() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.heightPixels - Utils.dpToPx(this, 254.0f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.playerCardView.getLayoutParams();
        layoutParams.width = screenWidth * 9 / 16;
        layoutParams.height = screenWidth;
        this.playerCardView.setLayoutParams(layoutParams);
    }

    @SuppressLint({"LongLogTag"})
    public void shareVideoWithPackage(String packageName) {
        if (!this.isVideoSaved) {
            saveVideoToGallery();
        }
        File videoFileToBeSent = new File(newFilePath);
        // getUriForFile throws if the path lies outside the provider's configured roots, and this
        // call sits outside the try.
        Uri videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".Provider", videoFileToBeSent);
        if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            try {
                Intent share = new Intent("android.intent.action.SEND");
                share.setPackage(packageName);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra("android.intent.extra.STREAM", videoUri);
                share.putExtra("android.intent.extra.TEXT", StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
                share.setType("video/*");
                startActivity(Intent.createChooser(share, "Share File Using!"));
            } catch (Exception e) {
                Log.e("Exception +++++++++++++++++++++++", e.toString());
            }
        }

    }

    /**
     * Shows no dialog: it stops playback and starts CategoryActivity as a cleared new task.
     */
    void showGoBackDialog() {
        simpleExoPlayer.setPlayWhenReady(false);
        openMainActivity();
    }
}
