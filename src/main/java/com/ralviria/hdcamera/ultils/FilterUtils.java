/*
 * Supplies static catalogues and small device helpers for a camera and editing app. Several
 * methods build a fresh list on every call: colour swatches and shape pairs wrapped in Size, named
 * FilterEntry presets that pair a FilterType with either a drawable id or a plain integer, and
 * FilterInfo lists that construct new GPUImage filter objects, many bound to the given Context.
 * The other helpers list asset names, send a share intent for an image path, collect JPG and MP4
 * files from the camera folder, vibrate the device, and delete a file before asking the media
 * system to rescan. The class keeps no state between calls, so callers own every list and filter
 * object they get back.
 */
package com.ralviria.hdcamera.ultils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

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
import com.ralviria.hdcamera.model.FilterEntry;
import com.ralviria.hdcamera.model.FilterInfo;
import com.ralviria.hdcamera.model.MediaItem;
import com.ralviria.hdcamera.model.NamedValue;
import com.ralviria.hdcamera.model.Size;
import com.ralviria.hdcamera.ultils.FilterHelper.FilterType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;

/**
 * Has no fields and only static methods, so nothing needs to be set up or torn down around any
 * call, and calls from different threads share no data here.
 */
public class FilterUtils {
    // Intentionally does nothing.
    public static void noOp(String path, Context context) {
    }

    /**
     * Returns 31 colour resource ids, each wrapped in Size through its one-argument constructor.
     * The order is fixed, so a picker can map a tapped position straight to a colour. A new
     * ArrayList is made per call, so editing the result never changes what later calls return.
     */
    public static List<Size> getColorPalette() {
        List<Size> palette = new ArrayList<>();
        palette.add(new Size(R.color.coloree5c71));
        palette.add(new Size(R.color.colorbfd743));
        palette.add(new Size(R.color.colorf073ab));
        palette.add(new Size(R.color.colorf7f4c2));
        palette.add(new Size(R.color.colorf48221));

        palette.add(new Size(R.color.color90d7eb));
        palette.add(new Size(R.color.colorffc20f));
        palette.add(new Size(R.color.white));
        palette.add(new Size(R.color.colorf8aaa6));
        palette.add(new Size(R.color.color6d3938));

        palette.add(new Size(R.color.colorf589b5));
        palette.add(new Size(R.color.colorfff1f1));
        palette.add(new Size(R.color.colordbc4f6));
        palette.add(new Size(R.color.coloreec3f6));
        palette.add(new Size(R.color.coloracacac));

        palette.add(new Size(R.color.color4b4a4a));
        palette.add(new Size(R.color.color53402d));
        palette.add(new Size(R.color.color777777));
        palette.add(new Size(R.color.colorf6e5c2));
        palette.add(new Size(R.color.colore46a7c));

        palette.add(new Size(R.color.color6f589c));
        palette.add(new Size(R.color.color9c95c9));
        palette.add(new Size(R.color.black));
        palette.add(new Size(R.color.colorf3705c));
        palette.add(new Size(R.color.colorf4ee64));

        palette.add(new Size(R.color.colorff2121));
        palette.add(new Size(R.color.color2b5ca9));
        palette.add(new Size(R.color.colorfdb934));
        palette.add(new Size(R.color.color75a454));
        palette.add(new Size(R.color.color65c295));
        palette.add(new Size(R.color.color6e5844));
        return palette;
    }

    /**
     * Returns 36 colour resource ids in Size wrappers, in a different order from getColorPalette.
     * Some ids occur more than once, so code that looks up an entry should go by its position and
     * not by searching for its id.
     */
    public static List<Size> getAltColorPalette() {
        List<Size> palette = new ArrayList<>();
        palette.add(new Size(R.color.colorf4ee64));
        palette.add(new Size(R.color.color2b5ca9));
        palette.add(new Size(R.color.color75a454));
        palette.add(new Size(R.color.color90d7eb));
        palette.add(new Size(R.color.coloree5c71));

        palette.add(new Size(R.color.color6f589c));
        palette.add(new Size(R.color.colorf8aaa6));
        palette.add(new Size(R.color.colorfdb934));
        palette.add(new Size(R.color.color2b5ca9));
        palette.add(new Size(R.color.colorf48221));

        palette.add(new Size(R.color.colorff2121));
        palette.add(new Size(R.color.colorbfd743));
        palette.add(new Size(R.color.colorf073ab));
        palette.add(new Size(R.color.color65c295));
        palette.add(new Size(R.color.colorf6e5c2));

        palette.add(new Size(R.color.colorf6e5c2));
        palette.add(new Size(R.color.colorf3705c));
        palette.add(new Size(R.color.color9c95c9));
        palette.add(new Size(R.color.colorf4ee64));
        palette.add(new Size(R.color.colorff2121));

        palette.add(new Size(R.color.colorf073ab));
        palette.add(new Size(R.color.colorf3705c));
        palette.add(new Size(R.color.colorfdb934));
        palette.add(new Size(R.color.colorf8aaa6));
        palette.add(new Size(R.color.color75a454));

        palette.add(new Size(R.color.colorfff1f1));
        palette.add(new Size(R.color.color9c95c9));
        palette.add(new Size(R.color.color90d7eb));
        palette.add(new Size(R.color.colorf48221));
        palette.add(new Size(R.color.coloree5c71));

        palette.add(new Size(R.color.colorbfd743));
        palette.add(new Size(R.color.colorffc20f));
        palette.add(new Size(R.color.colorffc20f));
        palette.add(new Size(R.color.color6f589c));
        palette.add(new Size(R.color.colorfff1f1));
        palette.add(new Size(R.color.color65c295));
        return palette;
    }


    /**
     * Builds 34 named presets. Each FilterEntry gets the same thumbnail drawable, a display name,
     * a FilterType and a fourth int. For the I_ types, LOOKUP and most blend types that int is a
     * drawable id. For adjustment types such as SATURATION or GAMMA it is a small plain number.
     * Both are ints, so whatever reads FilterEntry has to decide from the FilterType which kind it
     * holds.
     */
    public static List<FilterEntry> getFilterPresets() {
        List<FilterEntry> filterPresets = new ArrayList<>();
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Hudson", FilterType.I_INKWELL, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "LordKelvin", FilterType.I_LORDKELVIN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Walden", FilterType.I_LORDKELVIN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Nashville", FilterType.I_NASHVILLE, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Sutro", FilterType.I_SUTRO, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Inkwell", FilterType.I_WALDEN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Sepia", FilterType.I_XPROII, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "1977", FilterType.I_1977, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Miss", FilterType.I_INKWELL, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        // From here the fourth slot holds a plain integer and not a drawable id; SATURATION gets
        // 86 and GRAYSCALE gets 0.
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Sunset", FilterType.SATURATION, 86));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "History", FilterType.GRAYSCALE, 0));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Fresh", FilterType.SHARPEN, 49));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Classic", FilterType.HAZE, 75));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Valencia", FilterType.I_VALENCIA, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        // Blend-type presets pass an overlay drawable id in the fourth slot. Here it is a shadow
        // drawable and not the shared drawable used by the I_ types.
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Crystal", FilterType.BLEND_DISSOLVE, R.drawable.com_rcplatform_opengl_filter_shadow_new_93));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Light 2", FilterType.BRIGHTNESS, 56));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Tomorow", FilterType.MONOCHROME, 42));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Xproll", FilterType.I_NASHVILLE, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Light", FilterType.TONE_CURVE, 0));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Start", FilterType.BLEND_COLOR_DODGE, R.drawable.com_rcplatform_opengl_filter_shadow_new_92));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Brannan", FilterType.I_BRANNAN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Amaro", FilterType.I_AMARO, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Hefe", FilterType.I_HEFE, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Earlybird", FilterType.I_EARLYBIRD, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Dream", FilterType.BLEND_LIGHTEN, 0));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Film", FilterType.VIGNETTE, 14));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Hope", FilterType.RGB, 80));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "1992", FilterType.MONOCHROME, 57));

        // This blend preset passes a third overlay drawable, different from both the shared I_
        // drawable and the shadow drawables.
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Light 3", FilterType.BLEND_DIVIDE, R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Dark", FilterType.EXPOSURE, 46));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Sweet", FilterType.EMBOSS, 2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Fasion", FilterType.LOOKUP_AMATORKA, 0));

        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Cute", FilterType.BLEND_EXCLUSION, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        filterPresets.add(new FilterEntry(R.drawable.filter_hudson, "Warm", FilterType.GAMMA, 79));

        return filterPresets;
    }


    /**
     * Returns 27 shape pairs, each a Size made from two drawable ids, first the small thumbnail
     * and then the full shape. The order is fixed, so a position in the list picks the same shape
     * every time.
     */
    public static List<Size> getShapePresets() {
        List<Size> shapePresets = new ArrayList<>();
        shapePresets.add(new Size(R.drawable.shape39_thum, R.drawable.shape_39));
        shapePresets.add(new Size(R.drawable.shape17_thum, R.drawable.shape_17));
        shapePresets.add(new Size(R.drawable.shape06_thum, R.drawable.shape_06));
        shapePresets.add(new Size(R.drawable.shape08_thum, R.drawable.shape_08));
        shapePresets.add(new Size(R.drawable.shape29_thum, R.drawable.shape_29));

        shapePresets.add(new Size(R.drawable.shape10_thum, R.drawable.shape_10));
        shapePresets.add(new Size(R.drawable.shape12_thum, R.drawable.shape_12));
        shapePresets.add(new Size(R.drawable.shape16_thum, R.drawable.shape_16));
        shapePresets.add(new Size(R.drawable.shape11_thum, R.drawable.shape_11));
        shapePresets.add(new Size(R.drawable.shape02_thum, R.drawable.shape_02));

        shapePresets.add(new Size(R.drawable.shape15_thum, R.drawable.shape_15));
        // This entry uses the same drawable in both slots, unlike the thumbnail-and-full pairs
        // around it.
        shapePresets.add(new Size(R.drawable.shape_done, R.drawable.shape_done));

        shapePresets.add(new Size(R.drawable.shape24_thum, R.drawable.shape_24));
        shapePresets.add(new Size(R.drawable.shape23_thum, R.drawable.shape_23));
        shapePresets.add(new Size(R.drawable.shape25_thum, R.drawable.shape_25));
        shapePresets.add(new Size(R.drawable.shape18_thum, R.drawable.shape_18));

        shapePresets.add(new Size(R.drawable.shape28_thum, R.drawable.shape_28));
        shapePresets.add(new Size(R.drawable.shape31_thum, R.drawable.shape_31));
        shapePresets.add(new Size(R.drawable.shape30_thum, R.drawable.shape_30));
        shapePresets.add(new Size(R.drawable.shape32_thum, R.drawable.shape32));
        shapePresets.add(new Size(R.drawable.shape26_thum, R.drawable.shape_26));
        shapePresets.add(new Size(R.drawable.shape27_thum, R.drawable.shape_27));
        shapePresets.add(new Size(R.drawable.shape34_thum, R.drawable.shape_34));
        shapePresets.add(new Size(R.drawable.shape37_thum, R.drawable.shape_37));
        shapePresets.add(new Size(R.drawable.shape03_thum, R.drawable.shape_03));

        shapePresets.add(new Size(R.drawable.shape35_thum, R.drawable.shape_35));
        shapePresets.add(new Size(R.drawable.shape36_thum, R.drawable.shape_36));

        return shapePresets;
    }

    /**
     * Lists the names directly under an asset path through the AssetManager and wraps each name in
     * a NamedValue, in the order the listing returns them. Names are not filtered, so subfolder
     * names show up alongside file names.
     */
    public static List<NamedValue> listAssets(Context context, String path) {
        List<NamedValue> assets = new ArrayList<>();
        try {
            String[] list = context.getAssets().list(path);
            // An empty listing leaves the list empty, so "nothing there" comes back as an empty
            // list and not as null.
            if (list.length > 0) {
                for (String file : list) {
                    assets.add(new NamedValue(file));
                }
            }
        } catch (IOException e) {
            // An IOException returns null and not an empty list. Callers have to check for null
            // before looping, and null here means the listing failed.
            return null;
        }
        return assets;
    }

    public static void shareImage(String fileName, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My picture");
        // The text extra is a store page address with this app's package name appended, so it
        // follows whichever package is running.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());

        File imageFileToShare = new File(fileName);

        // The path becomes a file-scheme Uri as given. Nothing checks that the file exists or can
        // be read, so a bad path is only noticed by the app that receives the share.
        Uri uri = Uri.fromFile(imageFileToShare);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Wrapping the intent in a chooser makes the system show the app picker each time, even
        // when the user has a default handler for images.
        context.startActivity(Intent.createChooser(shareIntent, "Share to..."));
    }

    /**
     * Gathers photos and videos from the camera folder under primary external storage. It returns
     * a list of MediaItem with the path, the name and a flag that is true for JPG and false for
     * MP4.
     */
    public static List<MediaItem> getCameraPhotos(Context context) {
        List<MediaItem> mediaItems = new ArrayList<>();
        // Only this one folder is read, and subfolders are skipped by the isDirectory check below,
        // so nested albums are not included.
        String camPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File[] listFile = new File(camPath).listFiles();
        // listFiles returns null when the path is not a readable directory. The method then
        // returns null, while a folder with no matching files gives an empty list.
        if (listFile == null)
            return null;
        for (File file : listFile) {
            if (!file.isDirectory()) {
                // The match is a case-insensitive contains and not an ends-with check. "IMG_1.JPG"
                // counts as a photo, and so does "a.jpg.tmp". JPG is tested first, so a name
                // containing both ".jpg" and ".mp4" is flagged as a photo.
                if (file.getName().toLowerCase().contains(".jpg")) {
                    // Inserting at index 0 reverses the order listFiles gave. File.listFiles
                    // promises no order, so the result is sorted neither by name nor by date.
                    mediaItems.add(0, new MediaItem(file.getPath(), file.getName(), true));
                } else if (file.getName().toLowerCase().contains(".mp4")) {
                    // Videos are added the same way, flagged as not a photo.
                    mediaItems.add(0, new MediaItem(file.getPath(), file.getName(), false));
                }
            }
        }
        // Files that match neither extension are left out without notice.
        return mediaItems;
    }

    /**
     * Looks up the vibrator service and vibrates once for 500 milliseconds. The app needs the
     * VIBRATE permission for the call to take effect.
     */
    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    /**
     * Removes the file at the path and then lets the media system know, so galleries stop showing
     * it. The rescan step differs by API level.
     */
    public static void deleteAndScan(Context context, final String path) {
        File file = new File(path);
        // The boolean from delete is ignored, so the rescan below still runs when the file could
        // not be removed or did not exist.
        file.delete();

        // Below KitKat a media-mounted broadcast triggers a rescan of all of external storage.
        // From KitKat on, ordinary apps may not send that broadcast, so only the single path is
        // scanned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            // Passing null for the MIME types lets the scanner work the type out from the path.
            // The completion callback is empty, so nothing waits for the scan or learns when it
            // has finished.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }


    /**
     * Builds nine FilterInfo entries, each with a display name, a newly created filter object, a
     * drawable id, a FilterType and a thumbnail drawable. The filters are new on every call, so
     * two calls never share a filter instance and its GL state.
     */
    public static List<FilterInfo> getGpuFilters(Context context) {
        List<FilterInfo> filtersList = new ArrayList<>();
        filtersList.add(new FilterInfo("Sierra", new SierraFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SIERRA, R.drawable.filter_sierra));
        filtersList.add(new FilterInfo("Xproll", new XproIIFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_XPROII, R.drawable.filter_xproll));
        filtersList.add(new FilterInfo("Toaster", new ToasterFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_TOASTER, R.drawable.filter_toast));
        // Library filters such as the toon filter are created with their default settings and take
        // no Context. The I_ filter classes receive the Context.
        filtersList.add(new FilterInfo("Toon", new GPUImageToonFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.TOON, R.drawable.filter_toon));

        filtersList.add(new FilterInfo("Valencia", new ValenciaFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_VALENCIA, R.drawable.filter_valencia));
        filtersList.add(new FilterInfo("Brannan", new BrannanFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_BRANNAN, R.drawable.filter_brannan));
        filtersList.add(new FilterInfo("Hefe", new HefeFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_HEFE, R.drawable.filter_hefe));
        // Contrast is fixed at 2.0 in the constructor. It does not come from any preset value, so
        // changing strength here means editing this literal.
        filtersList.add(new FilterInfo("Contrast", new GPUImageContrastFilter(2.0f), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.CONTRAST, R.drawable.filter_contrast));
        filtersList.add(new FilterInfo("sutro", new SutroFilter(context),R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SUTRO, R.drawable.filter_sutro));
        return filtersList;
    }

    /**
     * Builds a second set of nine FilterInfo entries in the same shape as getGpuFilters, again
     * creating new filter objects on each call.
     */
    public static List<FilterInfo> getSecondGpuFilters(Context context) {
        List<FilterInfo> filtersList = new ArrayList<>();
        filtersList.add(new FilterInfo("1977", new Filter1977(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_1977, R.drawable.filter_1977));
        filtersList.add(new FilterInfo("Nashville", new NashvilleFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_NASHVILLE, R.drawable.filter_nashville));
        filtersList.add(new FilterInfo("Earlybird", new EarlybirdFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_EARLYBIRD, R.drawable.filter_easybird));
        filtersList.add(new FilterInfo("Hubson", new HudsonFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_HUDSON, R.drawable.filter_hudson));

        filtersList.add(new FilterInfo("Walden", new WaldenFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_WALDEN, R.drawable.filter_rise));
        // FilterInfo stores the filter object and the FilterType separately. This entry pairs a
        // colour-invert filter with BLEND_COLOR_DODGE and a shadow overlay drawable, so code that
        // switches on the type and code that renders the object work from different fields.
        filtersList.add(new FilterInfo("Start", new GPUImageColorInvertFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92, FilterType.BLEND_COLOR_DODGE, R.drawable.filter_star));
        filtersList.add(new FilterInfo("Amaro", new AmaroFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_AMARO, R.drawable.filter_amoro));
        filtersList.add(new FilterInfo("Lomo", new LomoFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_LOMO, R.drawable.filter_lomo));
        filtersList.add(new FilterInfo("LordKelvin", new LordKelvinFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_LORDKELVIN, R.drawable.filter_lordkelvin));
        return filtersList;

    }

    /**
     * Builds nine effect entries. Most come from GPUImage classes with default settings. The
     * vignette is built with explicit parameters, and the dissolve blend is built by reflection
     * through createFilter.
     */
    public static List<FilterInfo> getEffectFilters(Context context) {
        List<FilterInfo> filtersList = new ArrayList<>();

        filtersList.add(new FilterInfo("Bulge Distortion", new GPUImageBulgeDistortionFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.BULGE_DISTORTION, R.drawable.filter_bulge_distortion));

        filtersList.add(new FilterInfo("Invert", new GPUImageColorInvertFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.INVERT, R.drawable.filter_invert));

        filtersList.add(new FilterInfo("Dilation", new GPUImageDilationFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.DILATION, R.drawable.filter_dilation));

        filtersList.add(new FilterInfo("Sketch", new GPUImageSketchFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.SKETCH, R.drawable.filter_sketch));
        filtersList.add(new FilterInfo("Toon", new GPUImageToonFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.TOON, R.drawable.filter_toon));
        filtersList.add(new FilterInfo("Valencia", new ValenciaFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_VALENCIA, R.drawable.filter_valencia));
        filtersList.add(new FilterInfo("Walden", new WaldenFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_WALDEN, R.drawable.filter_rise));

        // The centre is in normalised texture coordinates, so (0.5, 0.5) is the middle of the
        // frame. The colour array is RGB black, and 0.3 and 0.75 are the vignette's start and end
        // values. This entry passes 0 in the drawable slot, where the others pass a resource id.
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        filtersList.add(new FilterInfo("Vignette", new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f), 0, FilterType.VIGNETTE, R.drawable.filter_vignette));

        // createFilter returns null if construction or decoding throws. That null is stored in the
        // FilterInfo unchanged, so renderers reading this entry must allow for a missing filter.
        filtersList.add(new FilterInfo("Blend (Dissolve)", createFilter(context, GPUImageDissolveBlendFilter.class), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.BLEND_DISSOLVE, R.drawable.filter_dissolve));

        return filtersList;
    }

    /**
     * Builds nine entries for video use. The display names, filter classes, FilterTypes and
     * thumbnails are set independently per entry, so changing one of them does not change the
     * others.
     */
    public static List<FilterInfo> getVideoFilters(Context context) {
        List<FilterInfo> filtersList = new ArrayList<>();
        filtersList.add(new FilterInfo("Negative", new ValenciaFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_VALENCIA, R.drawable.filter_invert));
        filtersList.add(new FilterInfo("White_board", new ToasterFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_TOASTER, R.drawable.filter_fashion));
        filtersList.add(new FilterInfo("balackboard", new SutroFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SUTRO, R.drawable.filter_sutro));
        filtersList.add(new FilterInfo("filter_1977", new SierraFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SIERRA, R.drawable.filter_1977));

        filtersList.add(new FilterInfo("None", new WaldenFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_WALDEN, R.drawable.filter_nashville));
        filtersList.add(new FilterInfo("Chrome", new XproIIFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_XPROII, R.drawable.filter_easybird));
        filtersList.add(new FilterInfo("Blue", new GPUImageContrastFilter(2.0f), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.CONTRAST, R.drawable.filter_dilation));

        // The lookup filter is created without any bitmap, and the drawable slot is 0.
        filtersList.add(new FilterInfo("Transfer", new GPUImageLookupFilter(), 0, FilterType.LOOKUP_AMATORKA, R.drawable.filter_toon));
        filtersList.add(new FilterInfo("Posterize", new GPUImageColorInvertFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92, FilterType.BLEND_COLOR_DODGE, R.drawable.filter_toon));
        return filtersList;
    }

    /**
     * Creates a two-input blend filter by reflection and gives it the same shadow overlay bitmap
     * whatever class is passed. For example, GPUImageDissolveBlendFilter.class yields a dissolve
     * filter already holding that bitmap. The return type is the base GPUImageFilter, and the
     * result is null on any failure.
     */
    private static GPUImageFilter createFilter(Context context, Class<? extends GPUImageTwoInputFilter> blendClass) {
        GPUImageFilter filter = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. A blend class without
            // one throws here and ends up in the catch below.
            GPUImageTwoInputFilter blend = blendClass.newInstance();
            // The overlay is decoded again on every call, so each returned filter holds its own
            // bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.com_rcplatform_opengl_filter_shadow_new_93);
            blend.setBitmap(bitmap);
            filter = blend;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }
}
