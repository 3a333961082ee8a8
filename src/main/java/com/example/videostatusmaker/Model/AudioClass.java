/*
 * Holds one audio track: its name, file path, duration, artwork URI and album name. Parceler's
 * @Parcel lets instances be written to a Parcel and rebuilt through the annotated constructor. The
 * name has no setter, so it keeps its constructed value.
 */
package com.example.videostatusmaker.Model;

import android.net.Uri;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class AudioClass {
    private  String audioName;
    private  String audioPath;
    private int duration;
    private Uri image;
    private String  albumName;

    /**
     * Parceler rebuilds instances through this constructor, matching each parameter to a field by
     * name. Renaming a parameter or field without the other breaks that mapping.
     */
    @ParcelConstructor
    public AudioClass(String audioName, String audioPath, int duration, Uri image,String albumName) {
        this.audioName = audioName;
        this.audioPath = audioPath;
        this.duration = duration;
        this.image = image;
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getImage() {
        return image;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImage(Uri image) {
        this.image = image;
    }
}
