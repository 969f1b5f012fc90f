package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Sutro: dark, desaturated purple-brown tones with a strong vignette.
 */
public class SutroFilter extends ColorShaderFilter {
    public SutroFilter(Context context) {
        // The power 1.2 darkens midtones: 0.5 becomes about 0.435; corners lose 60%.
        super("c = pow(mix(vec3(dot(c, W)), c, 0.6) * vec3(1.0, 0.9, 0.95), vec3(1.2)); c *= 1.0 - dot(p, p) * 1.2;");
    }
}
