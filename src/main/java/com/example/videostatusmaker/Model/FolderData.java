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
     * Reverses the stored list in place on every call and returns that same list. Two calls
     * therefore give back the original order.
     */
    public ArrayList<ImageData> getImageData() {
        Collections.reverse(imageData);
        return imageData;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
