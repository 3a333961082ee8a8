package com.example.videostatusmaker.Activity.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

/**
 * Holds the single label string shown by SendFragment.
 */
public class SendViewModel extends w_2 {
    private p_2<String> mText = new p_2<>();

    public SendViewModel() {
        this.mText.h("This is send fragment");
    }

    /**
     * Exposed as LiveData so callers only get the read-only interface.
     */
    public LiveData<String> getText() {
        return this.mText;
    }
}
