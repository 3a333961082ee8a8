/*
 * Holds one fixed gallery caption, set once when the view model is built, and hands it out only as
 * read-only LiveData for observers.
 */
package com.example.videostatusmaker.Activity.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {
    private MutableLiveData<String> mText = new MutableLiveData<>();

    public GalleryViewModel() {
        this.mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return this.mText;
    }
}
