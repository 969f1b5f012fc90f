package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Walden: brighter, washed out and yellowish.
 */
public class WaldenFilter extends ColorShaderFilter {
    public WaldenFilter(Context context) {
        // Black lifts to (0.15, 0.13, 0.03); white becomes (1.0, 0.98, 0.88).
        super("c = c * 0.85 + vec3(0.15, 0.13, 0.03);");
    }
}
