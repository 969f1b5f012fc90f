package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Brannan: high contrast, muted colours and a metallic yellow-green cast.
 */
public class BrannanFilter extends ColorShaderFilter {
    public BrannanFilter(Context context) {
        // Contrast 1.3 around 0.5: 0.8 becomes 0.89, 0.2 becomes 0.11.
        super("c = mix(vec3(dot(c, W)), c, 0.7); c = ((c - 0.5) * 1.3 + 0.5) * vec3(1.05, 1.0, 0.85);");
    }
}
