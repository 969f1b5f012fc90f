/*
 * Holds one string set at construction, and no setter changes it afterward.
 */
package com.ralviria.hdcamera.model;

public class NamedValue {
    private String value;

    public NamedValue(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
