// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// NativeBannerAdView: renders a loaded banner; since none ever loads, render() refuses.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50, HEIGHT_100
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        throw new IllegalStateException("ad not loaded");
    }
}
