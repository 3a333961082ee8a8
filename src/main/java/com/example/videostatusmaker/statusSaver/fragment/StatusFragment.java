/*
 * onCreateView inflates fragment_status, gives the list a two-column grid, and calls loadStatus.
 * loadStatus lists a folder through getStatusFiles and sets a new StatusAdapter with Save enabled.
 * SaveStatusFragment overrides only loadStatus, using its own folder and no Save button, so both
 * pages share onCreateView and the refresh in onActivityResult. A delete reported by
 * DisplayActivity reruns loadStatus, so the page shows the folder as it now is.
 */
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
import com.example.videostatusmaker.statusSaver.DisplayActivity;
import com.example.videostatusmaker.statusSaver.adapter.StatusAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Page 0: the pictures and videos in WhatsApp's statuses folder, each with a Save button.
 */
public class StatusFragment extends Fragment {

    /**
     * Set in onCreateView and null before that, which is why onActivityResult checks it.
     */
    RecyclerView statusRV;

    public static String getStatusDirectoryPath() {
        // The folder is read directly from external storage by path.
        return Environment.getExternalStorageDirectory().toString() + File.separator + "WhatsApp/Media/.Statuses";
    }

    /**
     * Newest first; a missing or unreadable folder gives an empty list. Only files whose extension
     * names a picture or a video count.
     */
    public static List<String> getStatusFiles(String folderPath) {
        List<String> list = new ArrayList<>();
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return list;
        }
        // Files are sorted before filtering, by last-modified time descending: a file modified at
        // 2000 ms comes before one modified at 1000 ms.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File file, File file2) {
                return Long.compare(file2.lastModified(), file.lastModified());
            }
        });
        for (File file : files) {
            String path = file.getAbsolutePath();
            // isFile drops sub-folders. Which extensions count is decided by DisplayActivity's
            // checks.
            if (file.isFile() && (DisplayActivity.isImageFile(path) || DisplayActivity.isVideoFile(path))) {
                list.add(path);
            }
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_status, viewGroup, false);
        this.statusRV = view.findViewById(R.id.statusRV);
        this.statusRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The list is filled before the view is returned, so the page appears with its items.
        loadStatus();
        return view;
    }

    void loadStatus() {
        // A new adapter is built each time, so a refresh replaces the whole list rather than
        // patching it.
        this.statusRV.setAdapter(new StatusAdapter(this, getStatusFiles(getStatusDirectoryPath()), true));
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
