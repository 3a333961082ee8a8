/*
 * Shows a home screen with nine category shortcuts and a two-column grid of video effects fetched
 * from the server, and lets the user open an effect or download and unpack its assets. onCreate
 * binds the views, creates the waiting dialog and the interstitial, registers the connectivity
 * listener and installs the adapter, and that setup starts the first fetch. fetchEffectsList fills
 * both the adapter and the static effectList. A thumbnail tap passes through an ad counter and
 * then calls checkAndOpenVideoPlayerActivity. A download tap runs GetDataFromLocal,
 * onStartButtonTap, downloadFile and DownloadFileFromURL in that order, and these share the
 * adapter's effectClass, fileName and flagstop fields.
 */
package com.example.videostatusmaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;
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
import com.example.videostatusmaker.Utils.StringUtils;
import com.example.videostatusmaker.Utils.Utils;
import com.example.videostatusmaker.Utils.ZipFileManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.material.navigation.NavigationView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener, so the grid is hidden when the network drops and shown or
 * refetched when it returns, and the drawer listener, which handles the side-menu items.
 */
public class CategoryActivity extends BaseActivity implements InternetConnectivityListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * True when the last successful response carried at least one item. It decides whether the
     * adapter's list is replaced or appended to.
     */
    boolean hasMoreContents = true;
    /**
     * Set while a request is in flight. fetchEffectsList starts no new request until onResponse or
     * onFailure clears it, so refreshes and reconnects during a fetch do not send duplicate calls.
     */
    boolean isFetching = false;
    /**
     * Starts as NEWEST (3). fetchEffectsList only logs it and passes it on to its retry, because
     * the request itself always asks for the same fixed resource name.
     */
    int listType = VideoListType.NEWEST.getValue();
    CategoryVideoListAdapter categoryVideoListAdapter;
    InternetAvailabilityChecker internetAvailabilityChecker;
    RecyclerView frameListRecyclerView;
    /**
     * Static, so it keeps the last fetched list beyond this instance. onResponse assigns the
     * response list object itself, so after a replace this field and the adapter's backing list
     * are the same object.
     */
    public static List<EffectClass> effectList = new ArrayList<>();
    LinearLayout progressContainer, cat_love_ll, cat_magic_ll, cat_birthday_ll, cat_lyrical_ll, cat_funny_ll, cat_dialogue_ll, cat_cool_ll, cat_attitude_ll, cat_greeting_ll;
    RelativeLayout noInternetLayout;
    private TextView adslayout;
    private ImageView loadingImg;
    private SwipeRefreshLayout swipeToRefresh;
    NativeBannerAd nativeBannerAd;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * One interstitial shared by the category taps and the thumbnail taps. It is first loaded in
     * onCreate and a reload is requested after each use.
     */
    InterstitialAd iad;
    ImageView rl_search;
    /**
     * Non-cancelable waiting dialog shown for 600 ms before an interstitial. Both ad flows use it.
     */
    Dialog dialog;

    // Every third category tap shows an interstitial before opening the category.
    private void CategoryWiseNext(int cat_id) {
        // AdCount.count is static, so taps counted here carry over across activity instances. The
        // third tap resets it to 0, and other taps take the else branch. Example: taps 1, 2, 3 and
        // 4 open the category directly, directly, after the ad check, and directly.
        AdCount.count++;
        if (AdCount.count == 3) {
            AdCount.count = 0;
            dialog.show();
            // After 600 ms with the dialog up, a loaded ad is shown and navigation waits for the
            // ad to be dismissed. If no ad is loaded, the category opens at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();

                    if (iad.isAdLoaded()) {
                        iad.show();
                        dialog.dismiss();
                        iad.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                dialog.dismiss();
                                // cat_id is the fixed number 1 to 9 that belongs to the tapped
                                // shortcut. CategoryWiseActivity receives it under the key
                                // "cat_id".
                                Intent intent = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
                                intent.putExtra("cat_id", cat_id);
                                startActivity(intent);
                                try {
                                    // Starts loading the next ad so that a later third tap can
                                    // show one. Any exception from the load is dropped.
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
                        // No ad is ready, so the wait dialog closes, the category opens straight
                        // away and a new ad load is requested.
                        dialog.dismiss();
                        Intent intent = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
                        intent.putExtra("cat_id", cat_id);
                        startActivity(intent);
                        try {
                            iad.loadAd();
                        } catch (Exception e) {

                        }
                    }
                }
            }, 600);


        } else {
            Intent intent = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
            intent.putExtra("cat_id", cat_id);
            startActivity(intent);
        }
    }

    /**
     * Sort orders whose integer codes come from getValue: RANDOM 1, HOT 2, NEWEST 3, OLDEST 4.
     */
    public enum VideoListType {
        NEWEST(3),
        HOT(2),
        RANDOM(1),
        OLDEST(4);
        int value;

        VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Requests read and write storage together with request code 1, but only when neither is
     * granted. If exactly one is granted, nothing is asked, and checkStoragePermission, which
     * needs both, keeps refusing downloads with a toast.
     */
    @SuppressLint({"Range"})
    private void askForPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * Looks up the grid, progress, no-internet and shortcut views. It must run after
     * setContentView and before any method that touches these fields.
     */
    private void bind() {
        frameListRecyclerView = findViewById(R.id.rv_frame_list);
        progressContainer = findViewById(R.id.lv_progress_container);
        loadingImg = findViewById(R.id.loadingImg);
        noInternetLayout = findViewById(R.id.rv_no_internet);

        cat_love_ll = findViewById(R.id.cat_love_ll);
        cat_magic_ll = findViewById(R.id.cat_magic_ll);
        cat_birthday_ll = findViewById(R.id.cat_birthday_ll);
        cat_lyrical_ll = findViewById(R.id.cat_lyrical_ll);
        cat_funny_ll = findViewById(R.id.cat_funny_ll);
        cat_dialogue_ll = findViewById(R.id.cat_dialogue_ll);
        cat_cool_ll = findViewById(R.id.cat_cool_ll);
        cat_attitude_ll = findViewById(R.id.cat_attitude_ll);
        cat_greeting_ll = findViewById(R.id.cat_greeting_ll);

    }

    /**
     * With no connection, shows the offline layout and a blocking dialog. Otherwise it starts one
     * asynchronous request, unless another request is already in flight.
     */
    void fetchEffectsList(int listType) {
        Log.e("fetchEffectsList: ", "" + listType);
        if (!Utils.isConnectingToInternet(this)) {
            frameListRecyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            // This dialog cannot be cancelled by a touch. Tapping its content dismisses it and
            // calls this method again, so it keeps coming back until a connection is found or the
            // user presses back.
            Dialog nointernetDialog = new Dialog(this);
            // No title and a transparent background, so only the custom layout shows.
            nointernetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nointernetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nointernetDialog.setContentView(R.layout.dialog_nointernet);
            nointernetDialog.setCancelable(false);
            nointernetDialog.findViewById(R.id.dialog_ll).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    nointernetDialog.dismiss();
                    fetchEffectsList(listType);
                }
            });
            nointernetDialog.show();
            nointernetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back closes the dialog and leaves the screen through onBackPressed. Other
                    // keys are passed on.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    nointernetDialog.dismiss();
                    onBackPressed();
                    return true;
                }
            });
        } else if (!isFetching) {
            // The progress view replaces the grid until either callback calls hiderProgressView.
            setProgressView();
            isFetching = true;
            VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList("Randam.json").enqueue(new Callback<ResponseData<List<EffectClass>>>() {

                public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                    try {
                        // Retrofit delivers this callback on the main thread, so views and
                        // isFetching are changed here directly. A null body throws inside the try,
                        // and the exception is only printed.
                        hiderProgressView();
                        isFetching = false;
                        if (response.isSuccessful()) {
                            // A grid hidden by an earlier offline attempt is shown again once a
                            // response succeeds.
                            if (noInternetLayout.getVisibility() == View.VISIBLE) {
                                frameListRecyclerView.setVisibility(View.VISIBLE);
                                noInternetLayout.setVisibility(View.GONE);
                            }
                            // Example: a response of 20 items sets hasMoreContents to true and
                            // replaces the adapter's list. A response of 0 items sets it to false
                            // and appends nothing, so the grid keeps its old items while the
                            // static effectList becomes the empty list.
                            hasMoreContents = !response.body().getData().isEmpty();
                            List<EffectClass> list = response.body().getData();
                            effectList = list;
                            if (hasMoreContents) {
                                categoryVideoListAdapter.replaceVideoList(list);
                            } else {
                                categoryVideoListAdapter.addToVideoList(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On a network failure, only the progress view and the in-flight flag are reset.
                // The grid keeps whatever it was already showing.
                public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                    hiderProgressView();
                    isFetching = false;
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        }
    }

    /**
     * Counterpart of setProgressView: it hides the loading container and shows the grid.
     */
    void hiderProgressView() {
        progressContainer.setVisibility(View.GONE);
        frameListRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds effects into staggered cards and drives the tap-to-play and tap-to-download flows. Its
     * effectClass, fileName, videoUrl and flagstop fields are shared by the bind code and by the
     * two AsyncTasks, so they are touched both on the main thread and in doInBackground.
     */
    public class CategoryVideoListAdapter extends RecyclerView.Adapter<CategoryVideoListAdapter.MyViewHolder> {
        DownloadManager downloadManager;
        /**
         * Overwritten on each bind and each download tap. GetDataFromLocal, downloadFile and
         * DownloadFileFromURL read whatever it holds at the moment they run.
         */
        EffectClass effectClass;
        /**
         * Backing list for getItemCount and binding. Inside this class it hides the activity's
         * static effectList of the same name.
         */
        private List<EffectClass> effectList = new ArrayList<>();
        RoundedHorizontalProgressBar downloadProgress;
        Dialog downloadDialog;
        TextView download_progress;
        private TextView adslayout;
        DefaultDataSourceFactory dataSourceFactory;
        ExtractorsFactory extractorsFactory;
        Context context;
        int fileDownloadingId;
        Handler adHandler = new Handler();
        Handler downloadHandler = new Handler();
        int currentWindow = 0;
        boolean isVideoStarted = false;
        int lastPercentage = 0;
        long playbackPosition = 0L;

        boolean isPlayerIsPlaying = true;
        /**
         * Cleared by the cancel button so the copy loop stops after its current chunk. The failure
         * branch of onPostExecute sets it back to true.
         */
        private boolean flagstop = true;
        /**
         * Set during binding to the row's video URL. GetDataFromLocal sets it to the path of a
         * local output.mp4 when one exists.
         */
        String videoUrl = "";
        /**
         * Asset file name taken from the asset URL in GetDataFromLocal. downloadFile and the unzip
         * step use it under both the data directory and the download directory.
         */
        String fileName = "";
        RelativeLayout createVideoBtn;

        /**
         * Holds one card's download button, thumbnail, title and background image.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView cat_download;
            ImageView effectImageView;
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

        public CategoryVideoListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list object as the backing list, refills tempArray with its items and
         * redraws every card.
         */
        public void replaceVideoList(List<EffectClass> effectList) {
            this.effectList = effectList;
            this.tempArray.clear();
            tempArray.addAll(this.effectList);
            notifyDataSetChanged();
        }

        /**
         * Appends to the current backing list, which may be the same object as the activity's
         * static effectList, then resyncs tempArray and redraws.
         */
        public void addToVideoList(List<EffectClass> effectList) {
            this.effectList.addAll(effectList);
            this.tempArray.clear();
            tempArray.addAll(this.effectList);
            notifyDataSetChanged();
        }

        /**
         * Declared below the methods, but field initialisers run before the constructor body, so
         * this list already exists before either list method is called.
         */
        private List<EffectClass> tempArray = new ArrayList<>();

        /**
         * Runs for each position as it is bound. It sizes the thumbnail, loads the image and the
         * title, and wires the play tap and the download tap to this position.
         */
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Half the screen width less 16 dp. Example: on a 1080 px wide screen where 16 dp is
            // 48 px, this gives 540 - 48 = 492 px.
            int thumbHeight = (displayMetrics.widthPixels / 2) - Utils.dpToPx((Activity) context, 16.0f);


            // The shared effectClass field is overwritten on every bind, so it holds whichever row
            // was bound last. The download click below re-reads the row by position, so the
            // dialog and download use the item that was actually tapped.
            effectClass = effectList.get(position);
            // Passes the value above as the second argument. An effect 540 wide gets a portrait
            // height and any other width a landscape height, as worked in getVideoHeight.
            int imgHeight = getVideoHeight(effectClass.getWidth(), thumbHeight);
            ViewGroup.LayoutParams lp = holder.effectImageView.getLayoutParams();
            lp.height = imgHeight;
            holder.effectImageView.setLayoutParams(lp);

            videoUrl = CategoryActivity.this.getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
            videoUrl = effectClass.getVideo_url();
            int imgWidth = effectClass.getWidth();
            // Glide loads the thumbnail asynchronously into the recycled view, and a new request
            // on that view replaces the earlier one.
            Glide.with(context).load(effectClass.getImage_url()).into(holder.effectImageView);
            holder.effectNameTextView.setText(effectClass.getName());
            holder.effectImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Every second video tap shows an interstitial before opening the player.
                    AdCount.videocount++;
                    // videocount is static and separate from the category counter. The second tap
                    // resets it, so video taps alternate between opening directly and passing
                    // through the ad check.
                    if (AdCount.videocount == 2) {
                        AdCount.videocount = 0;
                        dialog.show();
                        // Same wait-then-show pattern as CategoryWiseNext.
                        // effectList.get(position) is read when the ad closes or the wait ends,
                        // not at the moment of the tap.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                if (iad.isAdLoaded()) {
                                    iad.show();
                                    dialog.dismiss();
                                    iad.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            dialog.dismiss();
                                            ((CategoryActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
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
                                    dialog.dismiss();
                                    ((CategoryActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                                    try {
                                        iad.loadAd();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }, 600);


                    } else {
                        ((CategoryActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                    }
                }
            });
            // The lookup of a local copy is started in the background, and the permission and
            // network checks run once it has set fileName.
            holder.cat_download.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Captures the tapped row before the dialog is built, because both
                    // setDownloadDialog and GetDataFromLocal read this field.
                    effectClass = effectList.get(position);
                    setDownloadDialog();
                    // The lookup runs on a background thread, and its onPostExecute continues on
                    // the main thread with onStartButtonTap.
                    new GetDataFromLocal().execute();
                }
            });
            // Backgrounds and text colours cycle every four cards. Position 0 gets bg2 with black
            // text, positions 1 to 3 get bg3 to bg5 with white text, and position 5 gets bg3
            // again.
            int i = position % 4;
            if (i == 0) {
                holder.imgbg.setImageResource(R.drawable.bg2);
                holder.effectNameTextView.setTextColor(getResources().getColor(R.color.black));
            } else if (i == 1) {
                holder.imgbg.setImageResource(R.drawable.bg3);
                holder.effectNameTextView.setTextColor(getResources().getColor(R.color.white));
            } else if (i == 2) {
                holder.imgbg.setImageResource(R.drawable.bg4);
                holder.effectNameTextView.setTextColor(getResources().getColor(R.color.white));
            } else if (i == 3) {
                holder.imgbg.setImageResource(R.drawable.bg5);
                holder.effectNameTextView.setTextColor(getResources().getColor(R.color.white));
            }
        }

        /**
         * Inflates one card without attaching it to the parent, because RecyclerView attaches the
         * view itself.
         */
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list_new, parent, false));
        }

        public int getItemCount() {
            return this.effectList.size();
        }

        /**
         * Returns a 16:9 portrait height for effects 540 wide and a 9:16 landscape height
         * otherwise. Example with 492: 492*16/9 = 874 and 492*9/16 = 276, since integer division
         * rounds down.
         */
        private int getVideoHeight(int imgWidth, int thumbWidth) {
            if (imgWidth == 540) {
                return (thumbWidth * 16) / 9;
            }
            return (thumbWidth * 9) / 16;
        }

        /**
         * Builds a new download manager and a non-cancelable progress dialog for the current
         * effectClass, and does nothing if that field is null. The dialog is shown only when
         * downloadFile decides a transfer is needed.
         */
        public void setDownloadDialog() {
            if (effectClass != null) {
                DownloadManager.Builder builder = new DownloadManager.Builder();
                builder.context(context);
                builder.downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()));
                builder.threadPoolSize(3);
                downloadManager = builder.build();
                downloadDialog = new Dialog(context);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.download_dialog_all);
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.setCancelable(false);

                // Calling cancel() on the dialog also dismisses it, so this listener runs both
                // after the cancel button and after the dismiss that follows a finished download.
                downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        downloadManager.cancel(fileDownloadingId);
                    }
                });
                adslayout = downloadDialog.findViewById(R.id.adslayout);
                FrameLayout Admob_Native_Frame = downloadDialog.findViewById(R.id.Admob_Native_Frame);
                ((TextView) downloadDialog.findViewById(R.id.tv_effect_name)).setText(effectClass.getName());
                downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
                download_progress = downloadDialog.findViewById(R.id.download_progress);
                // Clearing flagstop makes the running copy loop stop at its next chunk.
                // onPostExecute then deletes the partial file and resets the flag.
                downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        flagstop = false;
                        downloadDialog.cancel();
                    }
                });

            }
        }

        /**
         * Sends a view count for the effect to the server without waiting for the reply. It then
         * either opens the editor on an asset that is already unpacked, or shows the dialog and
         * starts the transfer.
         */
        public void downloadFile() {
            VideoStatusClient.getClient().create(VideoStatusService.class).videoCount(effectClass.getId()).enqueue(new Callback<ResponseData>() {
                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    Log.e("spideronerror: ", t.getMessage());
                }

                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                }
            });
            String destinationDirectoryPath = Utils.getDataDirectoryPath((Activity) context);
            String downloadDirectoryPath = Utils.getDownloadDirectoryPath((Activity) context);
            // fileName must resolve inside both the data directory and the download directory. An
            // empty name or one such as "../x" stops here with only a log entry.
            if (!isInsideDirectory(destinationDirectoryPath, fileName) || !isInsideDirectory(downloadDirectoryPath, fileName)) {
                Log.e("downloadFile: ", "invalid asset file name");
                return;
            }
            // An existing entry under the data directory means the asset was unpacked before, so
            // no download is made.
            if (new File(destinationDirectoryPath + fileName).exists()) {
                checkAndOpenCreateVideoActivity(effectClass);
                return;
            }
            downloadDialog.show();
            // The zip is written to the download directory, and onPostExecute later unpacks it
            // into a folder of the same name under the data directory.
            new DownloadFileFromURL(effectClass.getAsset_url(), downloadDirectoryPath + fileName, download_progress, effectClass.getAssets_size(), downloadProgress, downloadDialog).execute();
        }

        /**
         * Resolves both paths canonically and requires the target to lie strictly below the base.
         * The strings are joined directly, so baseDir must end with a separator: "/d/" plus
         * "a.zip" gives "/d/a.zip" and passes, while "/d/" plus "../e" resolves to "/e" and fails.
         * An IOException also gives false.
         */
        private boolean isInsideDirectory(String baseDir, String name) {
            if (baseDir == null || name == null || name.isEmpty()) {
                return false;
            }
            try {
                File base = new File(baseDir).getCanonicalFile();
                File target = new File(baseDir + name).getCanonicalFile();
                return target.getPath().startsWith(base.getPath() + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Copies the asset URL to a local file in the background. The published percentage is
         * measured against the expected size passed in, not the length the server reports.
         */
        @SuppressLint("StaticFieldLeak")
        class DownloadFileFromURL extends AsyncTask<String, String, String> {
            Dialog downloadDialog;
            String DownloadVideoPath;
            String VideoPath;
            RoundedHorizontalProgressBar downloadProgress;
            TextView txtProgress;
            int videosize;

            DownloadFileFromURL(String VideoPath, String DownloadVideoPath, TextView txtProgress, int videosize, RoundedHorizontalProgressBar downloadProgress, Dialog downloadDialog) {
                this.DownloadVideoPath = DownloadVideoPath;
                this.VideoPath = VideoPath;
                this.txtProgress = txtProgress;
                this.videosize = videosize;
                this.downloadProgress = downloadProgress;
                this.downloadDialog = downloadDialog;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Returns null once the stream is read to its end or the user cancelled, else the
             * error that stopped the transfer.
             */
            protected String doInBackground(String... strings) {
                // Both streams are closed when the try block ends, whether the loop finished, was
                // cancelled or threw.
                try (InputStream input = new BufferedInputStream(new URL(this.VideoPath).openStream(), 8192);
                     OutputStream output = new FileOutputStream(this.DownloadVideoPath)) {
                    URLConnection conection = new URL(this.VideoPath).openConnection();
                    conection.connect();
                    int lenghtOfFile = conection.getContentLength();
                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int readBytes = input.read(data);
                        // Stop at end of stream or when the user cancelled the download
                        if (readBytes == -1 || !CategoryVideoListAdapter.this.flagstop) {
                            break;
                        }
                        total += readBytes;
                        // Percent of the expected size, computed as a long before the cast.
                        // Example: 500,000 of 2,000,000 bytes gives 25. A videosize of 0 throws
                        // ArithmeticException, which the catch turns into a failure result.
                        int avg = (int) ((100 * total) / this.videosize);
                        publishProgress("" + avg);
                        output.write(data, 0, readBytes);
                    }
                    output.flush();
                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                    return e.toString();
                }
                return null;
            }

            /**
             * Runs on the main thread. Values above 100, which occur when the file is larger than
             * the expected size, are shown as 100%.
             */
            protected void onProgressUpdate(String... progress) {
                try {
                    if (Integer.parseInt(progress[0]) <= 100) {
                        this.downloadProgress.setProgress(Integer.parseInt(progress[0]));
                        this.txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                    } else {
                        this.downloadProgress.setProgress(100);
                        this.txtProgress.setText("100%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
            }

            protected void onPostExecute(String file_url) {
                // No error and flagstop still true means the loop ran to the end of the stream:
                // extract, delete the zip, and open the editor. Otherwise the user cancelled or the
                // transfer failed. The flag is then reset for the next download and any partial
                // file is deleted.
                if (file_url == null && new File(this.DownloadVideoPath).exists() && CategoryVideoListAdapter.this.flagstop) {
                    try {
                        // Unpacks into the data directory plus fileName plus a separator, deletes
                        // the zip, then opens the editor for whatever effectClass currently holds.
                        ZipFileManager.unZipDirectory(this.DownloadVideoPath, Utils.getDataDirectoryPath((Activity) context) + fileName + File.separator);
                        Log.d("DELETED ", " " + new File(this.DownloadVideoPath).delete());
                        checkAndOpenCreateVideoActivity(effectClass);
                        downloadDialog.dismiss();
                    } catch (Error error) {
                        Log.e("IOEXCEPTION: ", error.toString());
                    }
                } else {
                    // This branch is reached after a cancel or a failure, and it resets the shared
                    // flag so the next download is not stopped immediately. A failure is told.
                    CategoryVideoListAdapter.this.flagstop = true;
                    this.downloadProgress.setProgress(0);
                    this.txtProgress.setText("0 %");
                    new File(this.DownloadVideoPath).delete();
                    downloadDialog.dismiss();
                    if (file_url != null) {
                        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Returns true only when both read and write storage are granted. If either one is
         * missing, it returns false.
         */
        @SuppressLint("Range")
        private boolean checkStoragePermission() {
            return ContextCompat.checkSelfPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Continues the chain from GetDataFromLocal. Without permission it shows a toast, without
         * network it shows a retry dialog whose tap runs this method again, and otherwise it calls
         * downloadFile.
         */
        void onStartButtonTap() {
            if (checkStoragePermission()) {
                if (FacebookAds.GetNetworkStatus(context)) {
                    downloadFile();
                } else {
                    // Unlike the activity's offline dialog, this dialog keeps the default
                    // cancelable setting, so the user can back out of the retry loop.
                    Dialog nointernetDialog = new Dialog(context);
                    nointernetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    nointernetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    nointernetDialog.setContentView(R.layout.dialog_nointernet);
                    nointernetDialog.findViewById(R.id.dialog_ll).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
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
         * Reads effectClass in the background and sets fileName from its asset URL. If the asset
         * folder already exists, it points videoUrl at an output.mp4 inside that folder.
         */
        private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected Void doInBackground(Void... voids) {
                // Copied once into a local variable, so every check below uses the same value even
                // if a tap changes the field in the meantime.
                EffectClass effectClass = CategoryVideoListAdapter.this.effectClass;
                if (effectClass == null) {
                    return null;
                }
                fileName = Utils.getFileNameFromPath(effectClass.getAsset_url());
                String dataPath = Utils.getDataDirectoryPath((Activity) context);
                // A name that escapes the data directory ends the lookup early, and downloadFile
                // later rejects the same name.
                if (!isInsideDirectory(dataPath, fileName)) {
                    return null;
                }
                File dataFile = new File(dataPath + fileName);
                if (!dataFile.exists()) {
                    return null;
                }
                // Looks for output.mp4 among the folder's direct children, and the first match
                // ends the loop.
                for (File file : dataFile.listFiles()) {
                    if (file.getName().equals("output.mp4")) {
                        videoUrl = file.getAbsolutePath();
                        return null;
                    }
                }
                return null;
            }

            /**
             * Continues with onStartButtonTap whatever the lookup found, passing the result on
             * only through the fileName and videoUrl fields.
             */
            protected void onPostExecute(Void e) {
                onStartButtonTap();
            }
        }
    }

    /**
     * Loads a native banner ad and, once it arrives, renders it at the HEIGHT_50 type into
     * native_banner_ad_container. A load error leaves the container empty.
     */
    public void loadnativebanner() {
        this.nativeBannerAd = new NativeBannerAd(CategoryActivity.this, getApplication().getString(R.string.fbnativebanner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(CategoryActivity.this, CategoryActivity.this.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                ((LinearLayout) findViewById(R.id.native_banner_ad_container)).addView(adView);
            }
        });
        this.nativeBannerAd.loadAd();
    }

    /**
     * NEW_TASK with CLEAR_TASK, so back always returns to a fresh MainActivity task instead of
     * the previous screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Removes this activity from the singleton checker it joined in onCreate, so the checker no
     * longer calls into a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        internetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Called by the availability checker with the new state. If the adapter is still null, a
     * reconnect only hides the progress view.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            // On reconnect, data is fetched only if the list is still empty, so content already
            // shown is not reloaded; it is only uncovered again.
            if (categoryVideoListAdapter != null && categoryVideoListAdapter.getItemCount() == 0) {
                fetchEffectsList(this.listType);
                return;
            }
            hiderProgressView();
            return;
        }
        // Losing the connection hides the list behind the progress view until the connection
        // returns.
        setProgressView();
    }

    /**
     * The order of steps matters. The dialog and the interstitial exist before any tap can reach
     * CategoryWiseNext, bind runs before setVideoListRecyclerViewAdapter uses the grid, and that
     * adapter call starts the first fetch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Waiting dialog shared by both ad flows. It cannot be cancelled, so it closes only
        // through the posted runnables.
        dialog = new Dialog(this, R.style.dialogstyle);
        dialog.setContentView(R.layout.showad_dialog);
        dialog.setCancelable(false);
        // The ad unit id comes from a string resource. The first load starts now so that an ad can
        // be ready by the third tap.
        iad = new InterstitialAd(this, getApplication().getString(R.string.fb_interstial_ad));

        try {
            iad.loadAd();
        } catch (Exception e) {

        }

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The default drawer icon is turned off and replaced by a custom one, so the click
        // listener below must open the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.mipmap.manu_item);
        // A transparent scrim keeps the content from being dimmed while the drawer is open.
        drawer.setScrimColor(Color.TRANSPARENT);
        toggle.syncState();
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        // A null tint keeps the menu icons in their own colours.
        navView.setItemIconTintList(null);
        drawer.setDrawerListener(toggle);
        // Top-level destinations used by onSupportNavigateUp. On these destinations, up opens the
        // drawer instead of going back.
        mAppBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_tools, R.id.nav_share, R.id.nav_send).setDrawerLayout(drawer).build();
        bind();
        // Glide plays the raw loading animation into the progress image.
        Glide.with(this).load(R.raw.loading).into(loadingImg);
        adslayout = findViewById(R.id.adslayout);
        // The checker is a singleton, and adding the listener here pairs with the removal in
        // onDestroy. onInternetConnectivityChanged guards against a null adapter.
        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        internetAvailabilityChecker.addInternetConnectivityListener(this);
        setVideoListRecyclerViewAdapter();
        askForPermission();
        this.swipeToRefresh = findViewById(R.id.swipe_refresh_layout);
        this.swipeToRefresh.setColorSchemeResources(R.color.notification_color);
        // The swipe spinner stops at once, and the refresh shows its progress through
        // setProgressView. A refresh made while a fetch is running is ignored because of
        // isFetching.
        this.swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                fetchEffectsList(listType);
                CategoryActivity.this.swipeToRefresh.setRefreshing(false);
            }
        });
        rl_search = findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryActivity.this.startActivity(new Intent(CategoryActivity.this, SearchActivity.class));
            }
        });

        // Each shortcut passes its own fixed category id, from 1 for this one up to 9 for
        // cat_greeting_ll.
        cat_love_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(1);

            }
        });
        cat_magic_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(2);
            }
        });
        cat_birthday_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(3);
            }
        });
        cat_lyrical_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(4);
            }
        });
        cat_funny_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(5);
            }
        });
        cat_dialogue_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(6);
            }
        });
        cat_cool_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(7);
            }
        });
        cat_attitude_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(8);
            }
        });
        cat_greeting_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryWiseNext(9);
            }
        });
        // Banner loading starts last, after the layout and its container exist.
        loadnativebanner();
    }

    /**
     * Handles the drawer's more-apps, share, rate and trending items. Every path closes the drawer
     * and returns true, so the item counts as handled.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.moreapp:
                // Opens the developer page in any app that handles a view intent for that web
                // address.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                break;
            case R.id.share:
                // Any failure while starting the share chooser is swallowed.
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.example.statusapp\n\n");
                    startActivity(Intent.createChooser(intent, "choose one"));
                    break;
                } catch (Exception e) {
                    break;
                }
            case R.id.rate:
                // Tries the market scheme first and falls back to the web store page when no
                // installed app handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    break;
                }
            // Trending does nothing besides closing the drawer.
            case R.id.trending:
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hides the grid and shows the loading container. It is used before a fetch and when the
     * connection drops.
     */
    void setProgressView() {
        frameListRecyclerView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hands up navigation to the nav controller of nav_host_fragment, using the top-level set
     * built in onCreate.
     */
    public boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), this.mAppBarConfiguration);
    }

    /**
     * Sets up the grid once and starts the first fetch, so it must run after bind.
     */
    void setVideoListRecyclerViewAdapter() {
        // Two vertical columns, so rows with different thumbnail heights pack in a staggered grid.
        frameListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        categoryVideoListAdapter = new CategoryVideoListAdapter(this);
        frameListRecyclerView.addItemDecoration(new VideoThemeItemDecoration(Application.getContext(), 8));
        frameListRecyclerView.setAdapter(categoryVideoListAdapter);
        // With no item animator, the full redraws from notifyDataSetChanged happen without change
        // animations.
        frameListRecyclerView.setItemAnimator(null);
        fetchEffectsList(listType);
    }
}
