package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * X-Pro II: cross-processed, high contrast, blue shadows, yellow highlights and a vignette.
 */
public class XproIIFilter extends ColorShaderFilter {
    public XproIIFilter(Context context) {
        // Contrast sends black to -0.15, so mix extrapolates: black clamps to about (0, 0, 0.07).
        super("c = mix(vec3(0.0, 0.05, 0.15), vec3(1.0, 0.95, 0.7), (c - 0.5) * 1.3 + 0.5); c *= 1.0 - dot(p, p) * 0.8;");
    }
}
