/*
 * Holds the target width, height and file name of one cropped image, with plain getters and
 * setters. It is Serializable, so it can travel in an Intent or Bundle as one object.
 */
package com.example.videostatusmaker.Crop;

import java.io.Serializable;

public class ImageData implements Serializable {
    private int ImgHeight;
    private String ImgName;
    private int ImgWidth;

    /**
     * Height comes first and width last in the arguments.
     */
    public ImageData(int imgHeight, String imgName, int imgWidth) {
        this.ImgHeight = imgHeight;
        this.ImgName = imgName;
        this.ImgWidth = imgWidth;
    }

    public int getImgHeight() {
        return ImgHeight;
    }

    public String getImgName() {
        return ImgName;
    }


    public int getImgWidth() {
        return ImgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.ImgHeight = imgHeight;
    }

    public void setImgName(String imgName) {
        this.ImgName = imgName;
    }


    public void setImgWidth(int imgWidth) {
        this.ImgWidth = imgWidth;
    }
}
