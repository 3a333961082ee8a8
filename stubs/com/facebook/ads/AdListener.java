// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// AdListener: the callbacks shared by the ad listeners; only onError is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
