package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Toaster: a burnt orange warmth with darkened edges.
 */
public class ToasterFilter extends ColorShaderFilter {
    public ToasterFilter(Context context) {
        // White becomes (1.2, 0.98, 0.75) before clamping; corners darken by half.
        super("c = c * vec3(1.1, 0.95, 0.75) + vec3(0.1, 0.03, 0.0); c *= 1.0 - dot(p, p) * 1.0;");
    }
}
