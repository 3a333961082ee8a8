package com.example.videostatusmaker.Activity.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

/**
 * Holds the single label string shown by HomeFragment.
 */
public class HomeViewModel extends w_2 {
    private p_2<String> mText = new p_2<>();

    public HomeViewModel() {
        this.mText.h("This is home fragment");
    }

    /**
     * Exposed as LiveData so callers only get the read-only interface.
     */
    public LiveData<String> getText() {
        return this.mText;
    }
}
