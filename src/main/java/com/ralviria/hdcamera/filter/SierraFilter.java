package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Sierra: soft and faded, low contrast, with a vignette.
 */
public class SierraFilter extends ColorShaderFilter {
    public SierraFilter(Context context) {
        // Before the saturation mix, black lifts to 0.15 and white drops to 0.95.
        super("c = mix(vec3(dot(c, W)), (c - 0.5) * 0.8 + 0.55, 0.85); c *= 1.0 - dot(p, p) * 0.6;");
    }
}
