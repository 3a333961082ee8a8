/*
 * Records one chosen file as its path plus two indexes: one for its folder and one for its place
 * within that folder.
 */
package com.example.videostatusmaker.Model;

public class SelectionData {
    int folderIndex;
    int fileIndex;
    String filepath;

    /**
     * The three values are stored independently. Changing one through its setter leaves the others
     * as they were, so callers must keep the indexes and path consistent.
     */
    public SelectionData(int folderIndex, int fileIndex, String filepath) {
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.filepath = filepath;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }
}
