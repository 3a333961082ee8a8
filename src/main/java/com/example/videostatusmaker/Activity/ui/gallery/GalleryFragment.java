package com.example.videostatusmaker.Activity.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.example.videostatusmaker.R;

/**
 * Every screen in this package has this same shape: it shows one text value from its view model in
 * one TextView.
 */
public class GalleryFragment extends Fragment {

    private GalleryViewModel galleryViewModel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.galleryViewModel = ViewModelProviders.of(this).get(GalleryViewModel.class);
        // attachToRoot is false because the caller adds the returned view to the container itself.
        View root = layoutInflater.inflate(R.layout.fragment_gallery, viewGroup, false);
        // Declared final so the anonymous callback below can capture it.
        final TextView textView = root.findViewById(R.id.text_gallery);
        // The callback only copies each new string into the TextView, and lives as long as this
        // view, so a view made again after the back stack gets the only one.
        this.galleryViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            public void onChanged(String str) {
                textView.setText(str);
            }
        });
        return root;
    }
}
