/*
 * Inflates the send layout and shows in its single TextView the string held by a fragment-scoped
 * SendViewModel, rewriting the text each time that LiveData changes.
 */
package com.example.videostatusmaker.Activity.ui.send;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.example.videostatusmaker.R;

public class SendFragment extends Fragment {

    private SendViewModel sendViewModel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.sendViewModel = ViewModelProviders.of(this).get(SendViewModel.class);
        View root = layoutInflater.inflate(R.layout.fragment_send, viewGroup, false);
        final TextView textView = root.findViewById(R.id.text_send);
        // Observing with the view's lifecycle owner drops the callback when this view is
        // destroyed, so a rebuilt view never leaves an old observer writing to it.
        this.sendViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            public void onChanged(String str) {
                textView.setText(str);
            }
        });
        return root;
    }
}
