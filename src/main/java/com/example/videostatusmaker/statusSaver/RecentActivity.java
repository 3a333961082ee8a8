/*
 * Screen with two tabs, Status and Save Status, whose pages come from Pager_Adapter inside a
 * ViewPager, plus a native banner ad and a back button that finishes the activity. Swiping the
 * pager moves the tab highlight through TabLayoutOnPageChangeListener. Tapping a tab calls
 * onTabSelected, which moves the pager, and selecting the second tab also re-sets the adapter
 * first.
 */
package com.example.videostatusmaker.statusSaver;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.videostatusmaker.R;
import com.example.videostatusmaker.statusSaver.adapter.Pager_Adapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.tabs.TabLayout;

public class RecentActivity extends FragmentActivity implements TabLayout.OnTabSelectedListener {

    ViewPager simpleViewPager;
    TabLayout tabLayout;
    ImageView btnBack;
    Pager_Adapter adapter;
    RelativeLayout hide,hide1;
    NativeBannerAd nativeBannerAd;

    public void loadnativebanner() {

        // Uses the same placement id resource as DisplayActivity; a loaded banner is appended to
        // native_banner_ad_container, and errors leave it empty.
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                View adView = NativeBannerAdView.render(RecentActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_recent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadnativebanner();
        this.simpleViewPager = findViewById(R.id.simpleViewPager);
        this.tabLayout = findViewById(R.id.simpleTabLayout);
        TabLayout.Tab statusTab = this.tabLayout.newTab();
        statusTab.setText("Status");
        this.tabLayout.addTab(statusTab);
        TabLayout.Tab savedTab = this.tabLayout.newTab();
        savedTab.setText("Save Status");
        this.tabLayout.addTab(savedTab);
        // The adapter receives the tab count, which is 2 after the two addTab calls above.
        this.adapter = new Pager_Adapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.simpleViewPager.setAdapter(this.adapter);
        this.simpleViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(this);
        this.btnBack = findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecentActivity.this.finish();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Setting the same adapter again makes the ViewPager tear down and set up its pages again,
        // so the Save Status page is refreshed each time it is picked. setAdapter also resets the
        // pager to page 0, which is why setCurrentItem follows for both tabs.
        if(tab.getPosition() == 1){
            simpleViewPager.setAdapter(adapter);
        }
        simpleViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Nothing extra happens on unselect or reselect, so reselecting the current tab leaves the
     * pager where it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
