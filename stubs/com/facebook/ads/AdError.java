// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// AdError: why an ad did not load; noFill() reports it to a listener on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String message;

    /**
     * Message only; the SDK's AdError also carries an error code.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    /** Tells the listener (if any) on the main looper that the ad could not be filled. */
    static void noFill(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError("No fill"));
            }
        });
    }
}
