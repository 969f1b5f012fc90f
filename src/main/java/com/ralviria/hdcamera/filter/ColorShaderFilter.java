package com.ralviria.hdcamera.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A one-pass colour filter. The body works on the pixel colour {@code c}; {@code W} weighs a
 * colour into its luminance and {@code p} is the pixel's offset from the image centre, for
 * vignettes.
 */
public class ColorShaderFilter extends GPUImageFilter {
    public ColorShaderFilter(String body) {
        // The body is pasted as GLSL statements between setup and output, so each must end in a
        // semicolon; results outside 0 to 1 are clamped and alpha is kept.
        super(NO_FILTER_VERTEX_SHADER, "precision mediump float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main() {\n"
                + "    vec4 t = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 c = t.rgb;\n"
                + "    vec2 p = textureCoordinate - 0.5;\n"
                + body + "\n"
                + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
                + "}");
    }
}
