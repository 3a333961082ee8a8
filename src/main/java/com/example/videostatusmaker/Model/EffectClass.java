/*
 * Holds one video effect returned by the effects call in VideoStatusService, where the Gson
 * converter fills it by field name. Several accessors are named differently from the fields they
 * wrap. Renaming a field changes which JSON key it receives, even though the accessor names stay
 * the same.
 */
package com.example.videostatusmaker.Model;

public class EffectClass {

    private String id;
    /**
     * Exposed as getName/setName, but the JSON key is title.
     */
    private String title;
    /**
     * Gson leaves keys missing from the response at their defaults, so an absent width, height or
     * duration reads as 0 and an absent string as null.
     */
    private int width;
    private int height;
    private int duration;
    /**
     * Stored separately from width and height; nothing in this class ties the two pairs together.
     */
    private int crop_width,crop_height;
    /**
     * Exposed as getImage_url/setImage_url, but the JSON key is thumbnail.
     */
    private String thumbnail;
    /**
     * Exposed as getAsset_url/setAsset_url, but the JSON key is new_assets.
     */
    private String new_assets;

    /**
     * Exposed as getVideo_url/setVideo_url, but the JSON key is video.
     */
    private String video;
    private int assets_size;
    private int no_of_image;

    public String getAsset_url() {
        return new_assets;
    }

    public int getAssets_size() {
        return assets_size;
    }

    public int getCrop_height() {
        return crop_height;
    }

    public int getCrop_width() {
        return crop_width;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return thumbnail;
    }

    public String getName() {
        return title;
    }

    public int getNo_of_image() {
        return no_of_image;
    }

    public String getVideo_url() {
        return video;
    }

    public int getWidth() {
        return width;
    }

    public void setAsset_url(String new_assets) {
        this.new_assets = new_assets;
    }

    public void setAssets_size(int assets_size) {
        this.assets_size = assets_size;
    }

    public void setCrop_height(int crop_height) {
        this.crop_height = crop_height;
    }

    public void setCrop_width(int crop_width) {
        this.crop_width = crop_width;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setName(String title) {
        this.title = title;
    }

    public void setNo_of_image(int no_of_image) {
        this.no_of_image = no_of_image;
    }

    public void setVideo_url(String video) {
        this.video = video;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
