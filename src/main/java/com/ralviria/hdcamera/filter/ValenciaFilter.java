package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Valencia: warm, slightly faded yellowish tones.
 */
public class ValenciaFilter extends ColorShaderFilter {
    public ValenciaFilter(Context context) {
        // Black ends at (0.09, 0.054, 0.0) after the 0.9 mix from grey.
        super("c = mix(vec3(dot(c, W)), c * 0.9 + vec3(0.1, 0.06, 0.0), 0.9);");
    }
}
