/*
 * Checks that FilterHelper.createFilter builds a filter for every FilterType, with the expected
 * GPUImage class and input bitmaps for several types. It also checks that FilterBuilder maps a 0
 * to 100 intensity onto the wrapped filter's own parameter.
 */
package com.ralviria.hdcamera.ultils;

import android.content.Context;

import com.ralviria.hdcamera.filter.AmaroFilter;
import com.ralviria.hdcamera.ultils.FilterHelper.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyTypeBuildsItsFilter() {
        for (FilterType type : FilterType.values()) {
            // The type name is the failure message, so a type without a filter names itself.
            assertNotNull(type.name(), FilterHelper.createFilter(context, type));
        }
        assertTrue(FilterHelper.createFilter(context, FilterType.I_INKWELL) instanceof GPUImageGrayscaleFilter);
        assertTrue(FilterHelper.createFilter(context, FilterType.I_AMARO) instanceof AmaroFilter);
        assertTrue(FilterHelper.createFilter(context, FilterType.TONE_CURVE) instanceof GPUImageToneCurveFilter);
        GPUImageFilter blend = FilterHelper.createFilter(context, FilterType.BLEND_DIVIDE);
        assertTrue(blend instanceof GPUImageDivideBlendFilter);
        // The divide blend needs a second image, and a non-null bitmap shows one was supplied.
        assertNotNull(((GPUImageDivideBlendFilter) blend).getBitmap());
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) FilterHelper.createFilter(context, FilterType.LOOKUP_AMATORKA);
        assertEquals(512, lookup.getBitmap().getWidth());
    }

    @Test
    public void intensityMovesTheMainParameterAcrossItsRange() {
        GPUImageEmbossFilter emboss = (GPUImageEmbossFilter) FilterHelper.createFilter(context, FilterType.EMBOSS);
        // The builder writes straight into the filter it wraps, so emboss shows each call at once.
        FilterHelper.FilterBuilder builder = new FilterHelper.FilterBuilder(emboss);
        builder.setIntensity(0);
        assertEquals(0.0f, emboss.getIntensity(), 1e-4f);
        // The asserted points lie on one line from 0 to 4: 50 gives 50 / 100 × 4 = 2.0, and 100
        // gives 4.0.
        builder.setIntensity(50);
        assertEquals(2.0f, emboss.getIntensity(), 1e-4f);
        builder.setIntensity(100);
        assertEquals(4.0f, emboss.getIntensity(), 1e-4f);
    }
}
