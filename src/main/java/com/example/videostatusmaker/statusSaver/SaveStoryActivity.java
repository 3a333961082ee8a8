package com.example.videostatusmaker.statusSaver;

/**
 * Holds the path of the status that DisplayActivity shows; the status lists set it before they
 * open DisplayActivity.
 */
public class SaveStoryActivity {
    /**
     * A single static value: the last thumbnail tapped wins. It is null before any tap.
     */
    public static String path;
}
