package com.example.videostatusmaker;

/**
 * Tap counters shared by all screens, so the ad cadence carries on from one screen to the next.
 */
public class AdCount {
    /**
     * Category taps; every third one shows the ad flow.
     */
    public static int count = 0;
    /**
     * Preview and Done taps; every second one shows the ad flow.
     */
    public static int videocount = 0;
}
