package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Lomo: strong contrast, saturated colours and a heavy vignette.
 */
public class LomoFilter extends ColorShaderFilter {
    public LomoFilter(Context context) {
        // Corners darken by 80%: dot(p, p) reaches 0.5 there, and 0.5 × 1.6 = 0.8.
        super("c = mix(vec3(dot(c, W)), (c - 0.5) * 1.4 + 0.5, 1.4); c *= 1.0 - dot(p, p) * 1.6;");
    }
}
