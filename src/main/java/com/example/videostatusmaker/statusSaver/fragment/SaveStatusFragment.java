package com.example.videostatusmaker.statusSaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.R;
import com.example.videostatusmaker.statusSaver.adapter.StatusAdapter;

import java.io.File;

/**
 * Page 1: the statuses saved from page 0.
 */
public class SaveStatusFragment extends Fragment {

    RecyclerView statusRV;

    /**
     * The saved-status folder on external storage, created when missing, with a trailing separator
     * so a file name can be appended directly.
     */
    public static String getSaveDirectoryPath() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "StatusSaver");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_status, viewGroup, false);
        this.statusRV = (RecyclerView) inflate.findViewById(R.id.statusRV);
        this.statusRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        loadStatus();
        return inflate;
    }

    void loadStatus() {
        this.statusRV.setAdapter(new StatusAdapter(this, StatusFragment.getStatusFiles(getSaveDirectoryPath()), false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // DisplayActivity deleted the file, so the list is read again without it.
        if (resultCode == StatusAdapter.DELETED_STATUS && this.statusRV != null) {
            loadStatus();
        }
    }
}
