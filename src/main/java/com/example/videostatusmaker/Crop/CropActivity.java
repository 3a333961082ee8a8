/*
 * Lets the user fit one picked image to the crop size of the selected effect and returns the saved
 * file's path to the caller. onCreate reads the image from the "mUrl" extra and builds an
 * ImageData from the effect's crop width and height and a file name taken from the tapped image
 * index. It then sizes the preview frame to that aspect ratio and wires the buttons. Crop mode
 * crops through an ImageCropView; full mode shows the whole image over a blurred copy of itself,
 * and the seek bar re-blurs that background. The done button scales the result to the crop size,
 * saves it and finishes with RESULT_OK, sometimes after an interstitial ad, while back finishes
 * canceled. Static helpers turn content and document Uris into file paths.
 */
package com.example.videostatusmaker.Crop;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.videostatusmaker.Activity.VideoCreatingActivity;
import com.example.videostatusmaker.AdCount;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class CropActivity extends BaseActivity {
    AppCompatTextView btnCrop, btnFull;
    ImageCropView imgCropView;
    ImageView imgView, imgViewBg, imgBack, imgDone;
    /**
     * originalBitmap is decoded once in onCreate and reused as the source of every background
     * blur.
     */
    private Bitmap croppedBitmap, originalBitmap;
    ProgressBar progress_crop;

    private Uri imageUri;
    private String filePath;
    private ImageData imageData;
    private EffectClass effectClass;

    /**
     * Decides both which view is shown and how the done button builds its image; it starts true,
     * so the screen opens in crop mode.
     */
    private boolean cropMode = true;


    FrameLayout layoutBlur;
    LinearLayout layoutFull;
    SeekBar mSeekBarBlur;

    Dialog dialog;
    InterstitialAd iad;


    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;

    NativeBannerAd nativeBannerAd;
    private LinearLayout adView;

    private TextView adslayout;

    public static String getPathFromURI(Context context, Uri uri) {
        String path = null;
        // Uris that are not document Uris, and all Uris before KitKat, are resolved by scheme:
        // content through the _data column, file by its path, and any other scheme gives null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
            return path;
        } else if (isExternalStorageDocument(uri)) {
            // Document ids here look like "primary:DCIM/a.jpg", which maps to the external storage
            // directory plus "/DCIM/a.jpg"; other volumes give null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (!"primary".equalsIgnoreCase(split[0])) {
                return null;
            }
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if (isDownloadsDocument(uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // The downloads document id is parsed as a number; an id that is not numeric has no
            // row there, so no path is found.
            try {
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (!isMediaDocument(uri)) {
            return null;
        } else {
            // Media document ids carry a type and a row id, such as "image:42", which queries the
            // images table for _id 42.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String type = split[0];
            Uri contentUri = null;
            // For a type other than image, video or audio, contentUri stays null and no path is
            // found.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return contentUri == null ? null : getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
    }

    /**
     * Reads the _data column of the first row the query returns. It gives null if the provider
     * returns no cursor or no rows, and the cursor is closed in every case, including when
     * getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * A cancel sets RESULT_CANCELED with no extra; otherwise the path goes back under "cropUrl"
     * with RESULT_OK. The activity finishes either way.
     */
    private void finishWithResult(String cropUrl, boolean isCancel) {
        Intent intent = new Intent();
        int result;
        if (isCancel) {
            result = RESULT_CANCELED;
        } else {
            intent.putExtra("cropUrl", cropUrl);
            result = RESULT_OK;
        }
        setResult(result, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records a canceled result, so the caller sees no crop when the user leaves with back or
        // with the back icon.
        finishWithResult(null, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);


        // Shown briefly before an interstitial; the user cannot dismiss it.
        dialog = new Dialog(this,R.style.dialogstyle);
        dialog.setContentView(R.layout.showad_dialog);
        dialog.setCancelable(false);
        // Loaded here so it may be ready by the time the done button shows it; any load exception
        // is ignored.
        iad = new InterstitialAd(this, getApplication().getString(R.string.fb_interstial_ad));
        try {
            iad.loadAd();
        } catch (Exception e) {
        }


        btnCrop = findViewById(R.id.btnCrop);
        btnFull = findViewById(R.id.btnFull);
        imgBack = findViewById(R.id.imgBack);
        imgCropView = findViewById(R.id.imgCropView);
        imgDone = findViewById(R.id.imgDone);
        progress_crop = findViewById(R.id.progress_crop);
        imgView = findViewById(R.id.imgView);
        imgViewBg = findViewById(R.id.imgViewBg);
        layoutBlur = findViewById(R.id.layoutBlur);
        layoutFull = findViewById(R.id.layoutFull);
        mSeekBarBlur = findViewById(R.id.mSeekBarBlur);

        effectClass = selectedEffectClass;
        adslayout = findViewById(R.id.adslayout);


        Intent intent = getIntent();
        imageUri = intent.getParcelableExtra("mUrl");


        // Constructor order is height, name, width. The name follows the tapped image index, e.g.
        // index 3 gives "image3.png".
        imageData = new ImageData(effectClass.getCrop_height(), "image" + VideoCreatingActivity.tappedImageIndex + ".png", effectClass.getCrop_width());

        // The Uri's string form serves as a file path both for decoding here and for the crop
        // view.
        filePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());


        LinearLayout.LayoutParams relParms = (LinearLayout.LayoutParams) layoutBlur.getLayoutParams();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        // The preview frame keeps the crop aspect ratio. In portrait it takes the full screen
        // width and a matching height, e.g. a 1080-wide screen with a 720x1280 crop gives
        // 1280*1080/720 = 1920; otherwise it takes the full height. Integer division drops
        // fractions.
        if (width < height) {
            relParms.width = width;
            relParms.height = (imageData.getImgHeight() * width) / imageData.getImgWidth();
        } else {
            relParms.width = (imageData.getImgWidth() * height) / imageData.getImgHeight();
            relParms.height = height;
        }
        layoutBlur.setLayoutParams(relParms);


        updateCropMode(cropMode);
        btnCrop.setOnClickListener(new CropModeClickListener());
        btnFull.setOnClickListener(new FullModeClickListener());
        imgDone.setOnClickListener(new DoneClickListener());
        imgBack.setOnClickListener(new BackClickListener());

        // setMin exists only from Android O; on older versions the bar can reach 0, which the
        // listener maps to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSeekBarBlur.setMin(1);
        }

        mSeekBarBlur.setMax(25);
        // Starts at 10, although the first full-mode blur uses radius 5.
        mSeekBarBlur.setProgress(10);
        mSeekBarBlur.setOnSeekBarChangeListener(new BlurSeekBarListener());


        loadnativebanner();


    }

    public void loadnativebanner() {

       nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // The banner is rendered at the 100 height type and added to the container only
                // after it loads; load errors leave the container empty.
                View adView = NativeBannerAdView.render(CropActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                nativeAdContainer.addView(adView);
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }
    class CropModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            cropMode = true;
            updateCropMode(cropMode);
        }
    }

    class FullModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            cropMode = false;
            updateCropMode(cropMode);
        }
    }

    private void updateCropMode(boolean cropMode) {
        // Both buttons are reset first, so only the active one ends up with the highlighted
        // background.
        btnFull.setBackgroundResource(R.drawable.category_bg);
        btnCrop.setBackgroundResource(R.drawable.category_bg);

        if (cropMode) {
            btnCrop.setBackgroundResource(R.drawable.category_bg_full);
            imgCropView.setVisibility(View.VISIBLE);
            layoutFull.setVisibility(View.GONE);
            // The crop view is reloaded on every switch into crop mode, with its aspect ratio
            // fixed to the crop width and height.
            imgCropView.setImageFilePath(filePath);
            imgCropView.setAspectRatio(imageData.getImgWidth(), imageData.getImgHeight());

        } else {
            btnFull.setBackgroundResource(R.drawable.category_bg_full);
            imgCropView.setVisibility(View.GONE);
            layoutFull.setVisibility(View.VISIBLE);

            // The background gets a radius 5 blur of the original bitmap, run off the UI thread,
            // while the unblurred image is set on imgView above it.
            BlurBuilder.create(this.getApplicationContext())
                    .setSourceBitmap(originalBitmap)
                    .setBlurRadius(5f).setRunAsync(true)
                    .applyTo(imgViewBg);

            imgView.setImageURI(imageUri);

        }
    }

    class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            // The background is re-blurred only when the user releases the thumb, not on each
            // progress step.
            int increasedProgress = seekbar.getProgress();

            if (increasedProgress == 0) {
                increasedProgress = 1;
            }
            BlurBuilder.create(CropActivity.this.getApplicationContext())
                    .setSourceBitmap(originalBitmap)
                    .setBlurRadius(increasedProgress).setRunAsync(true)
                    .applyTo(imgViewBg);
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Counts done taps in a static counter; on reaching 2 it resets to 0 and an ad round
            // runs, so every second tap shows the dialog.
            AdCount.videocount=AdCount.videocount+1;

                if(AdCount.videocount==2)
                {
                    AdCount.videocount=0;

                    dialog.show();
                    // After 600 ms the dialog closes. If the interstitial has loaded, the crop and
                    // save wait until the user dismisses it; otherwise they run at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (iad != null && iad.isAdLoaded()) {
                                iad.show();
                                dialog.dismiss();
                                iad.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    dialog.dismiss();
                                    // The done icon hides and the progress bar shows while the
                                    // image is built, scaled and saved.
                                    imgDone.setVisibility(View.GONE);
                                    progress_crop.setVisibility(View.VISIBLE);
                                    Bitmap croppedImage;
                                    if (cropMode) {
                                        croppedImage = imgCropView.getCroppedImage();
                                    } else {
                                        // In full mode the image is a snapshot of the whole frame,
                                        // blurred background and image together.
                                        croppedImage = Function.viewToBitmap(layoutBlur);
                                    }
                                    // Scaled with filtering to exactly the effect's crop size,
                                    // whatever the size of the crop view or the frame.
                                    croppedBitmap = Bitmap.createScaledBitmap(croppedImage, effectClass.getCrop_width(), effectClass.getCrop_height(), true);
                                    finishWithResult(Function.saveBitmap(imageData.getImgName(), croppedBitmap), false);
                                    try {
                                        // Reloads the interstitial for the next ad round.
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
                        }
                        else {
                            dialog.dismiss();
                            imgDone.setVisibility(View.GONE);
                            progress_crop.setVisibility(View.VISIBLE);
                            Bitmap croppedImage;
                            if (cropMode) {
                                croppedImage = imgCropView.getCroppedImage();
                            } else {
                                croppedImage = Function.viewToBitmap(layoutBlur);
                            }
                            croppedBitmap = Bitmap.createScaledBitmap(croppedImage, effectClass.getCrop_width(), effectClass.getCrop_height(), true);
                            finishWithResult(Function.saveBitmap(imageData.getImgName(), croppedBitmap), false);
                            try {
                                iad.loadAd();
                            } catch (Exception e) {
                            }
                        }
                    }
                    }, 600);

                }
                else{
                // Without an ad round, the crop and save run at once on the UI thread.
                imgDone.setVisibility(View.GONE);
                progress_crop.setVisibility(View.VISIBLE);
                Bitmap croppedImage;
                if (cropMode) {
                    croppedImage = imgCropView.getCroppedImage();
                } else {
                    croppedImage = Function.viewToBitmap(layoutBlur);
                }

                croppedBitmap = Bitmap.createScaledBitmap(croppedImage, effectClass.getCrop_width(), effectClass.getCrop_height(), true);
                finishWithResult(Function.saveBitmap(imageData.getImgName(), croppedBitmap), false);
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }
}
