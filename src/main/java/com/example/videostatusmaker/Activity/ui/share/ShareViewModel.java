/*
 * Holds one fixed share caption, set once when the view model is built, and hands it out only as
 * read-only LiveData for observers.
 */
package com.example.videostatusmaker.Activity.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {
    private MutableLiveData<String> mText = new MutableLiveData<>();

    public ShareViewModel() {
        this.mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return this.mText;
    }
}
