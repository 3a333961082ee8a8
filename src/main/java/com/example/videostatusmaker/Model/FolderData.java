package com.example.videostatusmaker.Model;

import java.util.ArrayList;
import java.util.Collections;

public class FolderData {
    String folderName;
    ArrayList<ImageData> imageData;

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns a reversed copy of the stored list, so every call gives the same order and the
     * stored list is left as it was set.
     */
    public ArrayList<ImageData> getImageData() {
        ArrayList<ImageData> reversed = new ArrayList<>(imageData);
        Collections.reverse(reversed);
        return reversed;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
