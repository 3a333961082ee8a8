// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// AdOptionsView: the ad-choices corner of a native ad (empty); inflatable from layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores ad and layout, unlike the SDK.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
