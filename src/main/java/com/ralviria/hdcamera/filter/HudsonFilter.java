package com.ralviria.hdcamera.filter;

import android.content.Context;

/**
 * Hudson: bright and cool with a blue tint and a soft vignette.
 */
public class HudsonFilter extends ColorShaderFilter {
    public HudsonFilter(Context context) {
        // Blue gains 20% plus 0.06, red loses 5%; corners darken by a quarter.
        super("c = c * vec3(0.95, 1.08, 1.2) + vec3(0.0, 0.02, 0.06); c *= 1.0 - dot(p, p) * 0.5;");
    }
}
