/*
 * Turns a FilterType into a freshly built GPUImage filter and lets a 0-100 slider tune the result.
 * createFilter switches on the type. Most cases construct a stock GPUImage filter. The five blend
 * types pair a blend with a bundled picture, passed through withOverlay as its second input. The
 * lookup type gets a table bitmap computed in code, and the I_ types build the app's own filter
 * classes from the context. FilterBuilder wraps one built filter and maps a percentage into the
 * range of that filter's main setter. No state is kept between calls.
 */
package com.ralviria.hdcamera.ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.filter.AmaroFilter;
import com.ralviria.hdcamera.filter.BrannanFilter;
import com.ralviria.hdcamera.filter.EarlybirdFilter;
import com.ralviria.hdcamera.filter.Filter1977;
import com.ralviria.hdcamera.filter.HefeFilter;
import com.ralviria.hdcamera.filter.HudsonFilter;
import com.ralviria.hdcamera.filter.LomoFilter;
import com.ralviria.hdcamera.filter.LordKelvinFilter;
import com.ralviria.hdcamera.filter.NashvilleFilter;
import com.ralviria.hdcamera.filter.SierraFilter;
import com.ralviria.hdcamera.filter.SutroFilter;
import com.ralviria.hdcamera.filter.ToasterFilter;
import com.ralviria.hdcamera.filter.ValenciaFilter;
import com.ralviria.hdcamera.filter.WaldenFilter;
import com.ralviria.hdcamera.filter.XproIIFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPU filter for each filter type, and adjusts a built filter's main parameter.
 */
public class FilterHelper {

    /**
     * Every constant has a case in createFilter. I_INKWELL shares GRAYSCALE's filter, and only the
     * blend and I_ types use the context passed in.
     */
    public enum FilterType {
        CONTRAST, GRAYSCALE, SHARPEN, SATURATION, HAZE, BRIGHTNESS, MONOCHROME, VIGNETTE, RGB, EXPOSURE,
        EMBOSS, GAMMA, TONE_CURVE, LOOKUP_AMATORKA, TOON, SKETCH, INVERT, DILATION, BULGE_DISTORTION,
        BLEND_COLOR_DODGE, BLEND_DISSOLVE, BLEND_DIVIDE, BLEND_EXCLUSION, BLEND_LIGHTEN,
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
    }

    /**
     * Returns a new filter with its default settings on every call.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // Every FilterType constant has a case, so default only catches a constant added to the
        // enum without one. A null type throws NullPointerException at the switch itself.
        switch (type) {
            case CONTRAST:
                // Contrast stays at 2.0, because FilterBuilder has no contrast branch and the
                // slider leaves it unchanged.
                return new GPUImageContrastFilter(2.0f);
            case GRAYSCALE:
            // Falls through, so I_INKWELL and GRAYSCALE give the same plain grayscale filter.
            case I_INKWELL:
                return new GPUImageGrayscaleFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case HAZE:
                return new GPUImageHazeFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case VIGNETTE:
                // Centre (0.5, 0.5) in texture space, black vignette colour, start 0.3 and end
                // 0.75. FilterBuilder later moves only the start.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case RGB:
                return new GPUImageRGBFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case GAMMA:
                return new GPUImageGammaFilter();
            case TONE_CURVE:
                // Lifts the mid tones and keeps black and white where they are.
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // Worked number: an input of 0.5 maps to 0.62, so a mid grey of 128 comes out near
                // 158. GPUImage curves between the three points.
                toneCurve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.62f), new PointF(1.0f, 1.0f)});
                return toneCurve;
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The 512x512 table, 262,144 pixels, is computed again on every call. It is not
                // cached.
                lookup.setBitmap(createAmatorkaLookup());
                return lookup;
            case TOON:
                return new GPUImageToonFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case DILATION:
                return new GPUImageDilationFilter();
            case BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();
            case BLEND_COLOR_DODGE:
                // Each blend case needs the context so that withOverlay can read the app's
                // resources.
                return withOverlay(context, new GPUImageColorDodgeBlendFilter());
            case BLEND_DISSOLVE:
                return withOverlay(context, new GPUImageDissolveBlendFilter());
            case BLEND_DIVIDE:
                return withOverlay(context, new GPUImageDivideBlendFilter());
            case BLEND_EXCLUSION:
                return withOverlay(context, new GPUImageExclusionBlendFilter());
            case BLEND_LIGHTEN:
                return withOverlay(context, new GPUImageLightenBlendFilter());
            case I_1977:
                // From here on, each I_ type except I_INKWELL builds one of the app's own filter
                // classes, and each of them is given the context.
                return new Filter1977(context);
            case I_AMARO:
                return new AmaroFilter(context);
            case I_BRANNAN:
                return new BrannanFilter(context);
            case I_EARLYBIRD:
                return new EarlybirdFilter(context);
            case I_HEFE:
                return new HefeFilter(context);
            case I_HUDSON:
                return new HudsonFilter(context);
            case I_LOMO:
                return new LomoFilter(context);
            case I_LORDKELVIN:
                return new LordKelvinFilter(context);
            case I_NASHVILLE:
                return new NashvilleFilter(context);
            case I_SIERRA:
                return new SierraFilter(context);
            case I_SUTRO:
                return new SutroFilter(context);
            case I_TOASTER:
                return new ToasterFilter(context);
            case I_VALENCIA:
                return new ValenciaFilter(context);
            case I_WALDEN:
                return new WaldenFilter(context);
            case I_XPROII:
                return new XproIIFilter(context);
            default:
                throw new IllegalStateException("No filter for " + type);
        }
    }

    /**
     * Sets a bundled drawable as the blend's second input and returns the same blend object.
     */
    private static GPUImageFilter withOverlay(Context context, GPUImageTwoInputFilter blend) {
        // The drawable is decoded on every call, so each blend filter gets its own bitmap.
        blend.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.com_rcplatform_opengl_filter_shadow_new_93));
        return blend;
    }

    /**
     * A 512x512 lookup table in GPUImage's layout (8x8 tiles of 64x64, blue picks the tile, red
     * runs across a tile and green down it) that fades the blacks and warms the colours.
     */
    private static Bitmap createAmatorkaLookup() {
        // Row-major, one ARGB int per pixel, so the pixel at (x, y) sits at index y * 512 + x.
        int[] pixels = new int[512 * 512];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                // Integer division gives the tile: y / 64 is the tile row and x / 64 the tile
                // column, so b runs from tile 0 to 63. For x = 70, y = 130: r = 6/63, g = 2/63 and
                // b = (2*8 + 1)/63 = 17/63.
                float r = (x % 64) / 63f, g = (y % 64) / 63f, b = ((y / 64) * 8 + x / 64) / 63f;
                // Each channel is squeezed into a narrower band, and the int cast truncates. At
                // (0, 0) the pixel is rgb(25, 20, 25). At (511, 511) every input is 1, giving
                // rgb(249, 234, 209), so blue is cut down most.
                pixels[y * 512 + x] = Color.rgb((int) (255 * (0.10f + 0.88f * r)), (int) (255 * (0.08f + 0.84f * g)), (int) (255 * (0.10f + 0.72f * b)));
            }
        }
        // Color.rgb sets alpha to 255, so the table is fully opaque in ARGB_8888.
        return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
    }

    /**
     * Maps a 0-100 intensity onto the main parameter of the filters the presets tune; other
     * filters keep their settings.
     */
    public static class FilterBuilder {
        /**
         * The setters below act on this same instance. Wherever the filter is already in use, it
         * picks up the new value.
         */
        private final GPUImageFilter filter;

        public FilterBuilder(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The first matching branch wins. A filter of any type not listed, such as contrast, tone
         * curve or the I_ filters, is left untouched. Worked numbers: 50 gives sharpness 0,
         * saturation 1.0, exposure 0 and gamma 1.5.
         */
        public void setIntensity(int percent) {
            if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHazeFilter) {
                ((GPUImageHazeFilter) filter).setDistance(range(percent, -0.3f, 0.3f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percent, -10.0f, 10.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percent, 0.0f, 3.0f));
            }
        }

        private static float range(int percent, float start, float end) {
            // The product is a float before dividing by 100.0f, so nothing is lost to integer
            // division. range(25, -1, 1) = -1 + 2 * 25 / 100 = -0.5. Inputs outside 0-100 are not
            // clamped, so 150 on 0..2 gives 3.0.
            return start + (end - start) * percent / 100.0f;
        }
    }
}
