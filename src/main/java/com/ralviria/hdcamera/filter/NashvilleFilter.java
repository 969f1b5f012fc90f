package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Nashville: washed-out peach-pink tones with violet shadows.
 */
public class NashvilleFilter extends ColorShaderFilter {
    public NashvilleFilter(Context context) {
        // Black lifts to (0.1, 0.06, 0.12); white becomes (1.05, 0.94, 0.84) before clamping.
        super("c = c * vec3(0.95, 0.88, 0.72) + vec3(0.1, 0.06, 0.12);");
    }
}
