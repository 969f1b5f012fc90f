package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Hefe: high contrast, rich warm colours and a dark vignette.
 */
public class HefeFilter extends ColorShaderFilter {
    public HefeFilter(Context context) {
        // A mix factor above 1 pushes colours away from grey; corners darken by 45%.
        super("c = mix(vec3(dot(c, W)), (c - 0.5) * 1.25 + 0.5, 1.3) * vec3(1.05, 1.0, 0.88); c *= 1.0 - dot(p, p) * 0.9;");
    }
}
