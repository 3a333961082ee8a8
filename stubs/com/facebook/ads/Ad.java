// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// Ad: what every ad object is, handed back to the listeners.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
