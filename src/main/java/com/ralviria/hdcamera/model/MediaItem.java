package com.ralviria.hdcamera.model;

/**
 * A media file path plus a flag saying whether it is a video.
 */
public class MediaItem {
    private String path;
    private String title;
    private boolean video;

    public MediaItem(String path, String title, boolean isVideo){
        this.path = path;
        this.title = title;
        this.video = isVideo;
    }

    public boolean isVideo() {
        return video;
    }

    public String getPath() {
        return path;
    }
}
