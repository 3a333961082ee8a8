package com.example.videostatusmaker.Activity.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

/**
 * Holds the single label string shown by GalleryFragment.
 */
public class GalleryViewModel extends w_2 {
    private p_2<String> mText = new p_2<>();

    public GalleryViewModel() {
        this.mText.h("This is gallery fragment");
    }

    /**
     * Returned as the LiveData type so callers only see the read-only interface.
     */
    public LiveData<String> getText() {
        return this.mText;
    }
}
