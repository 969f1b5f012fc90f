package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Lord Kelvin: a strong warm orange-yellow glow.
 */
public class LordKelvinFilter extends ColorShaderFilter {
    public LordKelvinFilter(Context context) {
        // White becomes (1.25, 1.03, 0.7) and clamps to (1.0, 1.0, 0.7).
        super("c = c * vec3(1.2, 1.0, 0.7) + vec3(0.05, 0.03, 0.0);");
    }
}
