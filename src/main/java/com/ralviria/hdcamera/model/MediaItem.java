package com.ralviria.hdcamera.model;

/**
 * A media file path plus a flag saying whether it is a photo.
 */
public class MediaItem {
    private String path;
    private String title;
    private boolean photo;

    public MediaItem(String path, String title, boolean isPhoto){
        this.path = path;
        this.title = title;
        this.photo = isPhoto;
    }

    public boolean isPhoto() {
        return photo;
    }

    public String getPath() {
        return path;
    }
}
