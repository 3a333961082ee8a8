/*
 * Holds one fixed send caption, set once when the view model is built, and hands it out only as
 * read-only LiveData for observers.
 */
package com.example.videostatusmaker.Activity.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {
    private MutableLiveData<String> mText = new MutableLiveData<>();

    public SendViewModel() {
        this.mText.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return this.mText;
    }
}
