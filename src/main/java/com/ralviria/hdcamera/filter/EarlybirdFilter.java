package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Earlybird: faded warm sepia tones with a vignette.
 */
public class EarlybirdFilter extends ColorShaderFilter {
    public EarlybirdFilter(Context context) {
        // Black lifts to (0.12, 0.08, 0.02); corners lose 40% at dot(p, p) = 0.5.
        super("c = mix(vec3(dot(c, W)), c, 0.7) * 0.85 + vec3(0.12, 0.08, 0.02); c *= 1.0 - dot(p, p) * 0.8;");
    }
}
