/*
 * Holds one fixed home caption, set once when the view model is built, and hands it out only as
 * read-only LiveData for observers.
 */
package com.example.videostatusmaker.Activity.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<String> mText = new MutableLiveData<>();

    public HomeViewModel() {
        this.mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return this.mText;
    }
}
