// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// NativeAdBase: a native ad that never loads; loadAd() reports onError to the listener set.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    protected NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests nothing, unlike the SDK.
     */
    public void loadAd() {
        AdError.noFill(this, listener);
    }
}
