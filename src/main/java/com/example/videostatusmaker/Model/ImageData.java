/*
 * Pairs an image file path with a flag saying whether it is selected.
 */
package com.example.videostatusmaker.Model;

public class ImageData {
    String imagePath;
    /**
     * A boxed Boolean that may be null. Unboxing a null returned by getSelected(), for example in
     * an if condition, throws NullPointerException.
     */
    Boolean Selected;

    public ImageData(String imagePath, Boolean selected) {
        this.imagePath = imagePath;
        Selected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelected(Boolean selected) {
        Selected = selected;
    }
}
