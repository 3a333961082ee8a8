package com.example.videostatusmaker.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.videostatusmaker.Adapter.MyCreationAdapter;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the videos saved in the external saved folder, newest first. A tap opens the player for
 * result, so a delete there comes back here under DELETED_VIDEO and the list is read again.
 */
public class MyCreationActivity extends BaseActivity {
    /**
     * Request code BaseActivity uses when it opens the player from this screen.
     */
    public static final int DELETED_VIDEO = 1001;

    RecyclerView rv_my_creation;
    MyCreationAdapter myCreationAdapter;

    /**
     * Reads the .mp4 files of the saved folder. A folder that is missing or empty gives an empty
     * list.
     */
    List<String> fetchSavedVideos() {
        List<String> videosList = new ArrayList<>();
        // listFiles returns null for a missing folder or an I/O error, which is why the null check
        // is needed.
        File[] files = new File(Utils.getExternalDirectoryPath(this)).listFiles();
        if (files != null) {
            List<File> videoFiles = new ArrayList<>();
            for (File file : files) {
                // The match is case sensitive: only plain files ending in lowercase ".mp4" count,
                // so "clip.MP4" is skipped.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videoFiles.add(file);
                }
            }
            Collections.sort(videoFiles, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Comparing second against first sorts newest first: a file modified at 2000
                    // comes before one modified at 1000. Long.compare avoids the overflow that
                    // subtracting could cause.
                    return Long.compare(second.lastModified(), first.lastModified());
                }
            });
            for (File file : videoFiles) {
                videosList.add(file.getAbsolutePath());
            }
        }
        return videosList;
    }

    void loadSavedVideos() {
        List<String> videosList = fetchSavedVideos();
        // A new adapter is built on every load, so a reload after a delete shows the fresh list.
        myCreationAdapter = new MyCreationAdapter(this, videosList);
        rv_my_creation.setAdapter(myCreationAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        rv_my_creation = findViewById(R.id.rv_my_creation);
        // Two columns, as the adapter sizes each item to half the screen width.
        rv_my_creation.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        loadSavedVideos();
    }

    /**
     * The player returns RESULT_OK only from its delete button, so that is when the list is read
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press (RESULT_CANCELED) or any other request code leaves the list as it is.
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadSavedVideos();
        }
    }
}
