package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Amaro: brighter, lifted shadows, a little more colour and a soft vignette.
 */
public class AmaroFilter extends ColorShaderFilter {
    public AmaroFilter(Context context) {
        // Mid grey 0.5 becomes 0.6; corners, where dot(p, p) is 0.5, darken by a quarter.
        super("c = c * 1.1 + 0.05; c = mix(vec3(dot(c, W)), c, 1.1) * vec3(1.0, 1.02, 0.95); c *= 1.0 - dot(p, p) * 0.5;");
    }
}
