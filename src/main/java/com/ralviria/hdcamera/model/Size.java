/*
 * Stores a width and a height. The one-argument constructor leaves the height at Java's default of
 * 0.
 */
package com.ralviria.hdcamera.model;

public class Size {
    private int width;
    private int height;

    public Size(int width){
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public Size(int width, int height){
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
