/*
 * Shows one category of video effects in a two-column staggered grid and lets the user open or
 * download each effect. onCreate maps the intent's cat_id to a header image and title. That title
 * text with ".json" appended is the request key for fetchEffectsList, which loads the list through
 * Retrofit and hands it to the inner adapter. A connectivity listener refetches when the network
 * returns while the grid is empty. Tapping a thumbnail hands the effect to
 * checkAndOpenVideoPlayerActivity, with an interstitial on every second tap counted in AdCount;
 * tapping the download icon runs GetDataFromLocal, onStartButtonTap, downloadFile and
 * DownloadFileFromURL in turn, which fetch the asset zip, unzip it into the data directory and
 * call checkAndOpenCreateVideoActivity.
 */
package com.example.videostatusmaker.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.videostatusmaker.AdCount;
import com.example.videostatusmaker.Application;
import com.example.videostatusmaker.Custom.FacebookAds;
import com.example.videostatusmaker.Custom.VideoThemeItemDecoration;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Service.ResponseData;
import com.example.videostatusmaker.Service.VideoStatusClient;
import com.example.videostatusmaker.Service.VideoStatusService;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.Utils;
import com.example.videostatusmaker.Utils.ZipFileManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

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

import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements InternetConnectivityListener so the shared checker registered in onCreate can call
 * onInternetConnectivityChanged; the registration is removed again in onDestroy.
 */
public class CategoryWiseActivity extends BaseActivity implements
        InternetConnectivityListener {

    ImageView catImg;
    TextView catTxt;
    /**
     * Category number read from the intent extra "cat_id", 0 when absent; only 1 to 9 set a title,
     * so any other value leaves catTxt with its layout text, which still becomes the request key.
     */
    int cat_id;

    /**
     * Interstitial loaded once in onCreate and loaded again after each shown or skipped ad in the
     * adapter's thumbnail click handler.
     */
    InterstitialAd iad;

    /**
     * Non-cancelable wait dialog shown for 600 ms before the interstitial check on every second
     * thumbnail tap.
     */
    Dialog dialog;

    private SwipeRefreshLayout swipeToRefresh;
    /**
     * Receives the last successful response list; after replaceVideoList the adapter holds this
     * same list object.
     */
    public List<EffectClass> effectList = new ArrayList<>();
    ImageView imgBack;
    /**
     * Set from whether the last successful response list was non-empty.
     */
    boolean hasMoreContents = true;
    /**
     * Guards fetchEffectsList so a refresh or connectivity event during a running request does not
     * enqueue a second one; cleared in both Retrofit callbacks.
     */
    boolean isFetching = false;
    com.treebo.internetavailabilitychecker.InternetAvailabilityChecker internetAvailabilityChecker;
    CategoryWiseActivity.CategoryWiseVideoListAdapter categoryWiseVideoListAdapter;
    RecyclerView frameListRecyclerView;
    LinearLayout progressContainer;

    /**
     * Passed to fetchEffectsList by the refresh, retry and connectivity paths; HOT maps to 2, but
     * the request itself is keyed by the category title, not by this value.
     */
    int listType = CategoryWiseActivity.VideoListType.HOT.getValue();
    private ImageView loadingImg;
    RelativeLayout noInternetLayout;
    NativeBannerAd nativeBannerAd;
    /**
     * Bound in onCreate, then reassigned to the download dialog's view of the same id each time
     * setDownloadDialog runs.
     */
    private TextView adslayout;

    /**
     * Must run before setVideoListRecyclerViewAdapter and the Glide load in onCreate, since both
     * use the views found here.
     */
    private void bind() {
        frameListRecyclerView = findViewById(R.id.rv_frame_list);
        progressContainer = findViewById(R.id.lv_progress_container);
        loadingImg = findViewById(R.id.loadingImg);
        noInternetLayout = findViewById(R.id.rv_no_internet);
        imgBack = findViewById(R.id.imgBack);
    }

    /**
     * Only logs listType; the request path is the category title plus ".json", e.g. "Love.json"
     * for cat_id 1. Offline, it hides the grid, shows the no-internet layout and a non-cancelable
     * dialog whose tap retries this method and whose back key leaves the activity.
     */
    void fetchEffectsList(int listType) {

        Log.e("fetchEffectsList: ", listType + "");
        if (Utils.isConnectingToInternet(CategoryWiseActivity.this)) {
            if (!isFetching) {
                // The grid is hidden and the spinner shown before the flag is set; both callbacks
                // below undo this.
                setProgressView();
                isFetching = true;
                // Retrofit on Android delivers both callbacks on the main thread, so they can
                // touch views and isFetching directly.
                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(catTxt.getText() + ".json").enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        // Any exception here, such as a null body on a successful response, is
                        // caught and printed, leaving the grid unchanged; the spinner is already
                        // hidden by then.
                        try {
                            hiderProgressView();
                            isFetching = false;
                            if (response.isSuccessful()) {
                                // Restores the grid if an earlier offline attempt swapped in the
                                // no-internet layout.
                                if (noInternetLayout.getVisibility() == View.VISIBLE) {
                                    frameListRecyclerView.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }

                                // A non-empty list replaces the adapter's contents; an empty one
                                // goes through addToVideoList, which appends nothing and only
                                // re-notifies.
                                boolean hasMoreContents = !response.body().getData().isEmpty();
                                CategoryWiseActivity.this.hasMoreContents = hasMoreContents;
                                effectList = response.body().getData();
                                if (hasMoreContents) {
                                    categoryWiseVideoListAdapter.replaceVideoList(effectList);
                                } else {
                                    categoryWiseVideoListAdapter.addToVideoList(effectList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                        // A network or parsing failure only clears the spinner and the flag; the
                        // grid keeps whatever it showed before.
                        hiderProgressView();
                        isFetching = false;
                        Log.d("TAG", "ResponseData = " + t.toString());
                    }
                });
            }
        } else {
            frameListRecyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

            // Built fresh on each offline call; with setCancelable(false) it closes only through
            // the tap handler or the back key handled by the key listener below.
            final Dialog nointernetDialog = new Dialog(CategoryWiseActivity.this);
            nointernetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nointernetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nointernetDialog.setContentView(R.layout.dialog_nointernet);
            nointernetDialog.setCancelable(false);
            LinearLayout dialog_ll = nointernetDialog.findViewById(R.id.dialog_ll);


            dialog_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nointernetDialog.dismiss();
                    // The retry re-enters this method, which checks connectivity again and shows a
                    // new dialog if still offline.
                    fetchEffectsList(CategoryWiseActivity.this.listType);
                }
            });

            nointernetDialog.show();
            // Attached after show(); back dismisses the dialog and forwards to onBackPressed so
            // the activity itself closes rather than only the dialog.
            nointernetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        nointernetDialog.dismiss();
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Counterpart to setProgressView; called from both fetch callbacks and when connectivity
     * returns while items are already listed.
     */
    void hiderProgressView() {
        progressContainer.setVisibility(View.GONE);
        frameListRecyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Requests a native banner with the id from R.string.fbnativebanner; only onAdLoaded acts, so
     * a load error leaves native_banner_ad_container empty.
     */
    public void loadnativebanner() {

        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Inflate Native Banner Ad into Container
                NativeBannerAdView.Type adViewType = NativeBannerAdView.Type.HEIGHT_50;
                // render builds the view from the loaded ad with the HEIGHT_50 template, so it
                // runs inside onAdLoaded rather than right after loadAd.
                View adView = NativeBannerAdView.render(CategoryWiseActivity.this, nativeBannerAd, adViewType);
                LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                // Add the Ad view into the ad container.
                nativeAdContainer.addView(adView);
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
        nativeBannerAd.loadAd();
    }

    /**
     * Order matters: catTxt must hold the category title before setVideoListRecyclerViewAdapter
     * triggers the first fetch, and bind must precede both that call and the Glide load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise);
        catImg = findViewById(R.id.catImg);
        catTxt = findViewById(R.id.catTxt);
        // Defaults to 0 when the extra is missing, which matches no branch below.
        cat_id = getIntent().getIntExtra("cat_id", 0);


        dialog = new Dialog(CategoryWiseActivity.this, R.style.dialogstyle);
        dialog.setContentView(R.layout.showad_dialog);
        dialog.setCancelable(false);

        // Loaded up front so it can be ready by the second thumbnail tap; any exception from
        // loadAd is swallowed.
        iad = new InterstitialAd(CategoryWiseActivity.this, getApplication().getString(R.string.fb_interstial_ad));
        try {
            iad.loadAd();
        } catch (Exception e) {

        }

        adslayout = findViewById(R.id.adslayout);
        // Each known id sets both the header image and the title, and the title doubles as the
        // server file name for the list request.
        if (cat_id == 1) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_love));
            catTxt.setText("Love");
        } else if (cat_id == 2) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_magic));
            catTxt.setText("Magical");
        } else if (cat_id == 3) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_birthday));
            catTxt.setText("Birthday");
        } else if (cat_id == 4) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_lyrical));
            catTxt.setText("Lyrical");
        } else if (cat_id == 5) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_funny));
            catTxt.setText("Funny");
        } else if (cat_id == 6) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_dialogue));
            catTxt.setText("Dialogue");
        } else if (cat_id == 7) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_cool));
            catTxt.setText("Cool");
        } else if (cat_id == 8) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_attitude));
            catTxt.setText("Attitude");
        } else if (cat_id == 9) {
            catImg.setImageDrawable(getResources().getDrawable(R.drawable.cat_greeting));
            catTxt.setText("Greeting");
        }
        bind();
        // Animated loading resource shown inside progressContainer while a fetch runs.
        com.bumptech.glide.Glide.with(this).load(R.raw.loading).into(loadingImg);
        // Registers for connectivity changes; a callback here may call fetchEffectsList alongside
        // the fetch started by setVideoListRecyclerViewAdapter, and isFetching keeps that to one
        // request.
        internetAvailabilityChecker = com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance();
        internetAvailabilityChecker.addInternetConnectivityListener(this);
        setVideoListRecyclerViewAdapter();

        swipeToRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeToRefresh.setColorSchemeResources(R.color.notification_color);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchEffectsList(listType);
                // The pull-to-refresh spinner stops at once; fetch progress is shown by
                // progressContainer instead.
                swipeToRefresh.setRefreshing(false);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadnativebanner();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the singleton checker from calling back into this destroyed
        // activity.
        internetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Online with an empty grid triggers a fetch; online with items only restores the grid.
        // Offline shows the spinner, not the no-internet layout that fetchEffectsList uses.
        if (isConnected) {
            if (categoryWiseVideoListAdapter != null && categoryWiseVideoListAdapter.getItemCount() == 0) {
                fetchEffectsList(listType);
            } else {
                hiderProgressView();
            }
        } else {
            setProgressView();
        }
    }

    /**
     * Swaps the grid for the loading container; hiderProgressView reverses it.
     */
    void setProgressView() {
        frameListRecyclerView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Two vertical columns, with 8 passed to VideoThemeItemDecoration. The item animator is
     * removed so notifyDataSetChanged redraws without animations. Ends by starting the first
     * fetch, so it must run after catTxt is set.
     */
    void setVideoListRecyclerViewAdapter() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        frameListRecyclerView.setLayoutManager(layoutManager);
        categoryWiseVideoListAdapter = new CategoryWiseActivity.CategoryWiseVideoListAdapter(CategoryWiseActivity.this);

        frameListRecyclerView.addItemDecoration(new VideoThemeItemDecoration(Application.getContext(), 8));
        frameListRecyclerView.setAdapter(categoryWiseVideoListAdapter);
        frameListRecyclerView.setItemAnimator(null);

        fetchEffectsList(listType);
    }


    /**
     * Maps each list type to an integer code (NEWEST 3, HOT 2, RANDOM 1, OLDEST 4) that getValue
     * returns.
     */
    public enum VideoListType {
        NEWEST(3), HOT(2), RANDOM(1), OLDEST(4);
        int value;

        VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Owns the grid's list and the per-effect download flow. The fields effectClass, fileName,
     * downloadDialog, downloadProgress and download_progress hold the state of the latest download
     * tap, and GetDataFromLocal, onStartButtonTap, downloadFile and DownloadFileFromURL each read
     * them in that order, so one download at a time is tracked.
     */
    public class CategoryWiseVideoListAdapter extends RecyclerView.Adapter<CategoryWiseActivity.CategoryWiseVideoListAdapter.MyViewHolder> {
        /**
         * Reassigned by replaceVideoList to the caller's list and appended to by addToVideoList.
         */
        private List<EffectClass> effectList = new ArrayList<>();
        /**
         * Refilled as a copy of effectList after every update.
         */
        private List<EffectClass> tempArray = new ArrayList<>();
        Context context;
        /**
         * Set by GetDataFromLocal to the path of output.mp4 inside an already unpacked effect
         * folder, when one is found.
         */
        String videoUrl = "";

        Handler handler = new Handler();
        int currentWindow = 0;
        Handler handler2 = new Handler();

        @SuppressLint("Range")
        private boolean checkStoragePermission() {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }

        RelativeLayout createVideoBtn;
        DefaultHttpDataSourceFactory dataSourceFactory;
        DownloadManager downloadManager;
        ExtractorsFactory extractorsFactory;
        /**
         * Passed to downloadManager.cancel when the download dialog is dismissed.
         */
        int fileDownloadingId;
        /**
         * Last path segment of the asset URL as computed by GetDataFromLocal; used as the zip name
         * in the download directory and the folder name in the data directory.
         */
        String fileName = "";
        Dialog downloadDialog;
        ImageView downloadImg;
        RoundedHorizontalProgressBar downloadProgress;
        TextView download_progress;
        /**
         * Overwritten by every onBindViewHolder call and again by a download tap, so it points at
         * the tapped effect only between that tap and the next bind.
         */
        EffectClass effectClass;

        public CategoryWiseVideoListAdapter(Context context) {
            this.context = context;
        }

        // Portrait height for 540-wide videos, landscape height otherwise
        private int getVideoHeight(int videoWidth, int thumbWidth) {
            // With a 324 px cell, width 540 gives 16*324/9 = 576 px and any other width gives
            // 9*324/16 = 182 px after integer division.
            if (videoWidth == 540) {
                return 16 * thumbWidth / 9;
            } else {
                return 9 * thumbWidth / 16;
            }
        }

        @Override
        public CategoryWiseActivity.CategoryWiseVideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list_new, parent, false);
            return new CategoryWiseActivity.CategoryWiseVideoListAdapter.MyViewHolder(view);
        }

        boolean isPlayerIsPlaying = true;
        boolean isVideoStarted = false;
        int lastPercentage = 0;
        long playbackPosition = 0L;

        @Override
        public void onBindViewHolder(CategoryWiseActivity.CategoryWiseVideoListAdapter.MyViewHolder holder, int position) {
            // Cell width is half the screen minus 16 dp; e.g. if dpToPx returns 48 for 16 dp, a
            // 1080 px screen gives 540 - 48 = 492 px, which then sets the thumbnail height.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidthInPx = displayMetrics.widthPixels;
            screenWidthInPx = (screenWidthInPx / 2) - Utils.dpToPx(((Activity) context), 16);

            ViewGroup.LayoutParams params = holder.effectImageView.getLayoutParams();
            effectClass = effectList.get(position);
            int height = getVideoHeight(effectClass.getWidth(), screenWidthInPx);
            params.height = height;
            holder.effectImageView.setLayoutParams(params);
            int effectImageSize = effectClass.getWidth();

            com.bumptech.glide.Glide
                    .with(context)
                    .load(effectClass.getImage_url())
                    .into(holder.effectImageView);


            holder.effectNameTextView.setText(effectClass.getName());
            holder.effectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AdCount.videocount is a shared static counter; on every second tap it resets
                    // to 0 and the ad path runs, otherwise the player opens at once.
                    AdCount.videocount++;
                    if (AdCount.videocount == 2) {
                        AdCount.videocount = 0;
                        dialog.show();
                        // After 600 ms the wait dialog closes; if the interstitial is ready it
                        // shows and the player opens only once it is dismissed, otherwise the
                        // player opens directly. Both paths start a new ad load for the next time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (iad.isAdLoaded()) {
                                    iad.show();
                                    dialog.dismiss();
                                    // The listener is set after show(), and its dismiss callback
                                    // opens the effect at the position captured for this click.
                                    iad.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            dialog.dismiss();
                                            ((CategoryWiseActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");

                                            try {
                                                iad.loadAd();
                                            } catch (Exception ex) {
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
                                    dialog.dismiss();
                                    ((CategoryWiseActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                                    try {
                                        iad.loadAd();
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }, 600);


                    } else {
                        ((CategoryWiseActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");

                    }

                }
            });


            // Records the tapped effect, builds a fresh download dialog, then scans local storage
            // off the main thread; GetDataFromLocal continues to onStartButtonTap.
            holder.cat_download.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {

                    effectClass = effectList.get(position);
                    setDownloadDialog();

                    new CategoryWiseVideoListAdapter.GetDataFromLocal().execute();

                }
            });


            // Background and text colour cycle every four positions: bg2 with black text at 0, 4,
            // 8 and so on, then bg3, bg4 and bg5 with white text.
            if (position % 4 == 0) {
                holder.imgbg.setImageResource(R.drawable.bg2);
                holder.effectNameTextView.setTextColor((getResources().getColor(R.color.black)));
            } else if (position % 4 == 1) {
                holder.imgbg.setImageResource(R.drawable.bg3);
                holder.effectNameTextView.setTextColor((getResources().getColor(R.color.white)));

            } else if (position % 4 == 2) {
                holder.imgbg.setImageResource(R.drawable.bg4);
                holder.effectNameTextView.setTextColor((getResources().getColor(R.color.white)));

            } else if (position % 4 == 3) {
                holder.imgbg.setImageResource(R.drawable.bg5);
                holder.effectNameTextView.setTextColor((getResources().getColor(R.color.white)));

            }

        }

        @Override
        public int getItemCount() {
            return effectList.size();
        }

        /**
         * Adopts the caller's list object itself, so later addToVideoList calls append into that
         * same list.
         */
        public void replaceVideoList(List<EffectClass> contents) {
            effectList = contents;
            tempArray.clear();
            tempArray.addAll(effectList);
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list; e.g. 10 shown plus 5 new gives getItemCount 15. The whole
         * grid is redrawn each time.
         */
        public void addToVideoList(List<EffectClass> contents) {
            effectList.addAll(contents);
            tempArray.clear();
            tempArray.addAll(effectList);
            notifyDataSetChanged();
        }

        /**
         * Caches the four views of adapter_home_video_list_new that onBindViewHolder fills.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImageView, cat_download;
            TextView effectNameTextView;

            ImageView imgbg;

            MyViewHolder(View itemView) {
                super(itemView);
                cat_download = itemView.findViewById(R.id.cat_download);
                effectImageView = itemView.findViewById(R.id.iv_theme_image);
                effectNameTextView = itemView.findViewById(R.id.tv_theme_name);
                imgbg = itemView.findViewById(R.id.imgbg);

            }


        }

        /**
         * Reports the view to the server through videoCount without waiting on the result, then
         * opens the create screen at once if the effect folder already exists in the data
         * directory, otherwise shows the dialog and starts DownloadFileFromURL writing the zip to
         * the download directory. Relies on fileName already set by GetDataFromLocal.
         */
        public void downloadFile() {


            VideoStatusClient.getClient().create(VideoStatusService.class).videoCount(effectClass.getId()).enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    Log.e("spideronerror: ", t.getMessage());

                }
            });

            if (new File(Utils.getDataDirectoryPath((Activity) context) + fileName).exists()) {
                checkAndOpenCreateVideoActivity(effectClass);
            } else {
                downloadDialog.show();
                // Arguments are the asset URL, the zip target path, the percent label, the
                // expected size from getAssets_size used as the progress divisor, the progress bar
                // and the dialog.
                AsyncTask myDownloadFileTask = new CategoryWiseVideoListAdapter.DownloadFileFromURL(effectClass.getAsset_url(), Utils.getDownloadDirectoryPath((Activity) context) + fileName, download_progress, effectClass.getAssets_size(), downloadProgress, downloadDialog);
                myDownloadFileTask.execute(new String[0]);
            }
        }

        /**
         * Needs storage permission first, then network; without network it shows a retry dialog
         * whose tap calls this method again, and without permission it only shows a toast.
         */
        void onStartButtonTap() {
            if (checkStoragePermission()) {
                Boolean status = FacebookAds.GetNetworkStatus(context);
                if (status) {
                    downloadFile();

                } else {

                    // Unlike the activity's offline dialog, this one keeps the default cancelable
                    // setting, so a back press simply closes it.
                    final Dialog nointernetDialog = new Dialog(context);
                    nointernetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    nointernetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    nointernetDialog.setContentView(R.layout.dialog_nointernet);
                    LinearLayout dialog_ll = nointernetDialog.findViewById(R.id.dialog_ll);


                    dialog_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nointernetDialog.dismiss();
                            onStartButtonTap();
                        }
                    });

                    nointernetDialog.show();

                }
            } else {
                Toast.makeText(context, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Does nothing when effectClass is null. Each call builds a new DownloadManager with an
         * OkHttp downloader and 3 threads plus a new non-cancelable dialog, and rebinds the
         * progress views that DownloadFileFromURL later updates.
         */
        public void setDownloadDialog() {
            if (effectClass != null) {
                DownloadManager.Builder downloadManagerBuilder = new DownloadManager.Builder();
                downloadManagerBuilder.context(context);
                downloadManagerBuilder.downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()));
                downloadManagerBuilder.threadPoolSize(3);
                downloadManager = downloadManagerBuilder.build();


                //creating dialog
                downloadDialog = new Dialog(context);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.download_dialog_all);
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.setCancelable(false);

                // Any dismissal, including the cancel button and the successful finish in
                // onPostExecute, asks the manager to cancel fileDownloadingId.
                downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        downloadManager.cancel(fileDownloadingId);
                    }
                });
                adslayout = downloadDialog.findViewById(R.id.adslayout);
                FrameLayout nativead = downloadDialog.findViewById(R.id.Admob_Native_Frame);
                TextView tv_effect_name = downloadDialog.findViewById(R.id.tv_effect_name);
                tv_effect_name.setText(effectClass.getName());
                downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
                download_progress = downloadDialog.findViewById(R.id.download_progress);
                View bt_cancel = downloadDialog.findViewById(R.id.bt_cancel);
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing flagstop makes the running download loop stop at its next
                        // chunk; onPostExecute then takes the cleanup branch and sets it back to
                        // true.
                        CategoryWiseVideoListAdapter.this.flagstop = false;
                        downloadDialog.cancel();
                    }
                });

            }
        }

        /**
         * Runs the file lookup on a background thread and always ends in onStartButtonTap on the
         * main thread.
         */
        private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (effectClass != null) {
                    // fileName must be set here before downloadFile builds its paths from it.
                    fileName = Utils.getFileNameFromPath(effectClass.getAsset_url());
                    File file = new File(Utils.getDataDirectoryPath((Activity) context) + fileName);
                    if (file.exists()) {
                        // Walks the effect folder only when it exists, looking for an output.mp4
                        // from an earlier render.
                        for (File subFile : file.listFiles()) {
                            if (subFile.getName().equals("output.mp4")) {
                                videoUrl = subFile.getAbsolutePath();
                                break;
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onStartButtonTap();
            }
        }

        /**
         * Copies the asset URL to DownloadVideoPath in 1024-byte chunks, reporting percent against
         * videosize rather than the server's length. On success it unzips into the data-directory
         * folder named by fileName, deletes the zip and opens the create screen.
         */
        @SuppressLint("StaticFieldLeak")
        class DownloadFileFromURL extends AsyncTask<String, String, String> {
            String DownloadVideoPath;
            String VideoPath;
            TextView txtProgress;
            int videosize;
            RoundedHorizontalProgressBar downloadProgress;
            Dialog downloadDialog;

            DownloadFileFromURL(String VideoPath, String DownloadVideoPath, TextView txtProgress, int videosize, RoundedHorizontalProgressBar downloadProgress, Dialog downloadDialog) {
                this.DownloadVideoPath = DownloadVideoPath;
                this.VideoPath = VideoPath;
                this.txtProgress = txtProgress;
                this.videosize = videosize;
                this.downloadProgress = downloadProgress;
                this.downloadDialog = downloadDialog;
            }

            // Returns null once the stream is read to its end or the user cancelled, else the error.
            @Override
            protected String doInBackground(String... f_url) {
                int count;
                try (InputStream input = new BufferedInputStream(new URL(this.VideoPath).openStream(), 8192);
                     OutputStream output = new FileOutputStream(this.DownloadVideoPath)) {

                    URL url = new URL(this.VideoPath);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    int lenghtOfFile = conection.getContentLength();
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Each chunk is checked against flagstop before writing; e.g. with videosize
                    // 2000000 and 500000 bytes read, (500000*100)/2000000 publishes "25". total is
                    // a long, so the multiply does not overflow int, and a videosize of 0 throws
                    // ArithmeticException, which the catch turns into an error result.
                    while ((count = input.read(data)) != -1) {
                        if (flagstop) {
                            total += count;

                            publishProgress("" + (int) ((total * 100) / videosize));
                            output.write(data, 0, count);
                        }else {
                            break;
                        }
                    }

                    // Runs whether the loop ended at end of stream or by cancellation;
                    // try-with-resources then closes both streams.
                    output.flush();
                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                    // Returning the exception text sends onPostExecute into its failure branch
                    // with the download_failed toast.
                    return e.toString();
                }
                return null;
            }

            /**
             * Values above 100 are clamped to 100 on both the bar and the label; parse errors are
             * caught and printed.
             */
            protected void onProgressUpdate(String... progress) {
                try {
                    if (Integer.parseInt(progress[0]) <= 100) {
                        downloadProgress.setProgress(Integer.parseInt(progress[0]));
                        if (Integer.parseInt(progress[0]) <= 100) {
                            txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                        } else {
                            txtProgress.setText("100%");
                        }
                    } else {
                        downloadProgress.setProgress(100);
                        txtProgress.setText("100%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Success needs a null result, an existing zip and flagstop still true. A user cancel
             * also returns null but fails the flagstop test, so it resets the progress views and
             * deletes the partial file without a toast.
             */
            protected void onPostExecute(String file_url) {
                if (file_url == null && new File(this.DownloadVideoPath).exists()&&flagstop) {
                    try {
                        // Unzips into the data directory under fileName plus a separator, which is
                        // the folder downloadFile checks for, so a later tap on the same effect
                        // skips the download.
                        ZipFileManager.unZipDirectory(this.DownloadVideoPath, Utils.getDataDirectoryPath((Activity) context) + fileName + File.separator);
                        Log.d("DELETED ", " " + new File(this.DownloadVideoPath).delete());
                        checkAndOpenCreateVideoActivity(effectClass);
                        downloadDialog.dismiss();
                    } catch (Error e) {
                        Log.e("IOEXCEPTION: ", e.toString());
                    }
                } else {
                    // Resets flagstop so the next download is not stopped at its first chunk.
                    flagstop = true;
                    downloadProgress.setProgress(0);
                    txtProgress.setText("0 %");
                    new File(this.DownloadVideoPath).delete();
                    downloadDialog.dismiss();
                    if (file_url != null) {
                        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * True while a download may continue; the cancel button sets it false and the failure
         * branch of onPostExecute sets it back.
         */
        private boolean flagstop = true;
    }
}
