package com.example.videostatusmaker.Activity.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

/**
 * Holds the single label string shown by SlideshowFragment.
 */
public class SlideshowViewModel extends w_2 {
    private p_2<String> mText = new p_2<>();

    public SlideshowViewModel() {
        this.mText.h("This is slideshow fragment");
    }

    /**
     * Exposed as LiveData so callers only get the read-only interface.
     */
    public LiveData<String> getText() {
        return this.mText;
    }
}
