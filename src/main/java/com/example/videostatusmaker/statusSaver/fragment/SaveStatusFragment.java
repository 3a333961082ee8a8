package com.example.videostatusmaker.statusSaver.fragment;

import android.os.Environment;

import com.example.videostatusmaker.statusSaver.adapter.StatusAdapter;

import java.io.File;

/**
 * Page 1: the statuses saved from page 0. Same list as page 0, read from the saved folder and
 * without the Save button.
 */
public class SaveStatusFragment extends StatusFragment {

    /**
     * The saved-status folder on external storage, created when missing, with a trailing separator
     * so a file name can be appended directly.
     */
    public static String getSaveDirectoryPath() {
        // Created under the external storage root. mkdirs also makes any missing parents. If the
        // folder cannot be made, listFiles later returns null and the list is empty.
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "StatusSaver");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    @Override
    void loadStatus() {
        // false hides Save, since these files are already in the saved folder.
        this.statusRV.setAdapter(new StatusAdapter(this, getStatusFiles(getSaveDirectoryPath()), false));
    }
}
