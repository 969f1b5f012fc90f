package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * 1977: a faded pink-red wash with lifted blacks.
 */
public class Filter1977 extends ColorShaderFilter {
    public Filter1977(Context context) {
        // Black becomes (0.12, 0.05, 0.08) and red peaks at 0.97, a faded range.
        super("c = mix(vec3(dot(c, W)), c, 1.1) * 0.85 + vec3(0.12, 0.05, 0.08);");
    }
}
