/*
 * Shows a photo inside rlt_img and lets the user layer edits over it: background colours or
 * patterns, shape overlays, image stickers, text stickers drawn from a dialog, and a GPU filter.
 * Until the done-sticker button is first pressed, isEdit is false: the filter button then closes
 * the screen and the shape button rotates the shown photo. That first press turns on edit mode,
 * swaps the toolbar icons and builds the filter strip from a snapshot of rlt_img. The string
 * typeBg records which panel is open and decides what taps on the shared horizontal list and on
 * the back, remove and done buttons do, while imgShapes is the one list refilled for each panel.
 * Saving draws rlt_img and its child views into a bitmap, writes it as a JPEG and opens
 * ShareActivity with the file path, while an interstitial ad loads and shows itself once ready.
 */
package com.ralviria.hdcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralviria.hdcamera.c.BackgroundAdapter;
import com.ralviria.hdcamera.c.FilterAdapter2;
import com.ralviria.hdcamera.c.FontAdapter;
import com.ralviria.hdcamera.c.ShapeAdapter;
import com.ralviria.hdcamera.c.StickerAdapter;
import com.ralviria.hdcamera.font.FontNameAdapter;
import com.ralviria.hdcamera.listener.FontChangeListener;
import com.ralviria.hdcamera.model.FilterEntry;
import com.ralviria.hdcamera.model.NamedValue;
import com.ralviria.hdcamera.model.Size;
import com.ralviria.hdcamera.sticker.EditStateListener;
import com.ralviria.hdcamera.sticker.StickerView;
import com.ralviria.hdcamera.sticker.TextStickerView;
import com.ralviria.hdcamera.touchscreen.TouchListener;
import com.ralviria.hdcamera.ultils.FilterHelper;
import com.ralviria.hdcamera.ultils.FilterUtils;
import com.ralviria.hdcamera.ultils.GalleryStore;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Acts as the click listener for every button wired in initViews and bindColorShapeViews, and as
 * the interstitial ad listener so a loaded ad can be shown at once.
 */
public class ShowPhotoActivity extends Activity implements View.OnClickListener, InterstitialAdListener {

    private ImageView saveButton;
    /**
     * Output of the latest FilterRenderTask; saveAndShare puts it back into iv_photo before
     * capturing when a filter was chosen.
     */
    private Bitmap filteredBitmap = null;
    private LinearLayout colorListLayout, fontListLayout;
    private LinearLayout closeTextPanel, doneStickerPanel, filterPanel, bgPanel, fontPanel, shapePanel;
    private RelativeLayout rlt_img, colorPanel;
    private ImageView iv_photo, img_close_text, img_done, img_filter, img_shape;
    /**
     * Decoded source photo. The shape button outside edit mode rotates it for display, but the
     * rotated bitmap is not stored back here, so each rotation starts again from this one.
     */
    public Bitmap photoBitmap;
    private Intent intent;
    private LinearLayout folderPanel;
    private TextView tv_title;
    private HListView hlist_shape_bg, hlist_filter, hlistColorShape, hlistFont;
    private TextView text_view;
    private EditText editText;
    private LinearLayout removeShapePanel, rotateLeftPanel, rotateRightPanel, doneShapePanel;
    private LinearLayout colorLayout;
    /**
     * The shape overlay whose touch handler ran last; the alpha bar, the colour list and the
     * rotate and remove buttons all act on it.
     */
    private ImageView activeShape;
    private Typeface fontPacifico;
    private List<FilterEntry> filterEntries;
    private List<Size> filterColors;
    private List<Size> imgShapes;
    private List<NamedValue> fontEntries;
    private BackgroundAdapter imgShapeBgAdapter, colorShapeAdapter;
    private FilterAdapter2 adapterFilter;
    private FontAdapter fontAdapter;
    private ShapeAdapter adapterShape;
    /**
     * Set when the text dialog opens and reused by that dialog's done button to hide the keyboard.
     */
    InputMethodManager imm;
    private SeekBar sbBlur;
    private String fontName;
    /**
     * Empty unless the activity was started with the fromCameraOS9 extra; also the file
     * overwritten on save in that case.
     */
    private String image_path = "";
    private ArrayList<View> listViewShape;
    private ImageView img_back_bg, img_back_font, imgGravity;
    private ImageView keyboard_ic, fontStyle_ic, color_ic, done_ic;
    private GridView mGridView, mGridView_color;
    private Typeface typeface;
    /**
     * Both start at 1. rotateBitmap adds one to the matching counter on each call, and touching a
     * shape overlay resets both to 1. Only rotateLeftCount is read, as the angle multiplier of the
     * shape button outside edit mode.
     */
    private int rotateRightCount = 1, rotateLeftCount = 1;
    private GPUImageView mGPUImageView;
    /**
     * Private preferences file in which saveBitmap records the path of the last saved picture
     * under the key imgGallery.
     */
    private SharedPreferences shared;
    /**
     * Panel mode compared case-insensitively in the list listener and in onClick, with values such
     * as background, shape, clickShape, sticker, colorShape, setColorText and filter. It starts as
     * background, so the first list taps set the backdrop of rlt_img; an empty string matches no
     * branch, so list taps then do nothing.
     */
    private String typeBg = "background";
    private String stack = "";
    /**
     * Width and height in pixels of each colour cell in the text dialog's colour grid.
     */
    private static int swatchSize = 80;
    /**
     * Target of the latest save; saveAndShare reads its path after saveBitmap returns true.
     */
    private File file_save;
    /**
     * isSave true means each save writes a new timestamped file; initViews clears it for the
     * fromCameraOS9 entry path so the edited file is overwritten. isEdit stays false until the
     * first press of the done-sticker button.
     */
    private boolean isSave, isEdit = false;
    /**
     * Set once any filter is picked; together with a non-null filteredBitmap it makes saveAndShare
     * show the filtered image before capturing.
     */
    private boolean isApplyFilter;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white; replaced by the colour picked in the text
     * dialog.
     */
    private int textColor = -1;
    /**
     * Text alignment step of the gravity button: 0 is followed by right, 1 by left and 2 by
     * centre. It is a field, so the cycle carries on across text dialogs.
     */
    private int gravity_state = 0;
    /**
     * Stacking order of the image and text stickers added to rlt_img. The onMoveToFront callbacks
     * in this class reorder this list only, not the children of rlt_img.
     */
    private ArrayList<View> listStickerOrText = new ArrayList<View>();
    /**
     * Replaced by a new ad object on each save.
     */
    private InterstitialAd interstitialAd;
    /**
     * Twenty font asset names, read from the root of the assets folder rather than from fonts/.
     * The text dialog builds its font grid from this array and indexes it by the clicked position.
     */
    String[] font_name = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf",
            "font6.TTF", "font7.ttf", "font8.ttf", "font9.ttf", "font10.TTF", "font11.ttf",
            "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font18.ttf", "font19.ttf", "font20.ttf", "font11.ttf",
            "font12.ttf",};
    /**
     * Drawable ids for the open sticker tab; each sticker dialog makes a new list and each tab
     * clears and refills it.
     */
    private ArrayList<Integer> imgStickerId;
    private StickerAdapter stickerAdapter;
    /**
     * Handed to FontAdapter; loads the chosen font from the assets fonts folder and applies it to
     * text_view.
     */
    FontChangeListener fontChangeListener = new FontChangeListener() {

        @Override
        public void onFontChange(String fontName) {
            ShowPhotoActivity.this.fontName = fontName;
            text_view.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"
                    + ShowPhotoActivity.this.fontName));
        }
    };
    /**
     * Takes both the active image sticker and the active text sticker out of edit state. It runs
     * before saving and on taps on the bare image area, so no sticker is in edit state when
     * rlt_img is drawn.
     */
    EditStateListener editStateListener = new EditStateListener() {

        @Override
        public void deselectAll() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            if (activeTextSticker != null) {
                activeTextSticker.setInEdit(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_photo);
        // Set before initViews, which turns it off again for the fromCameraOS9 entry path.
        isSave = true;
        shared = getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        initViews();
    }

    /**
     * Binds the views, loads the photo and option lists, sizes the image area and wires the list
     * listeners. It must run after setContentView, since every view comes from findViewById.
     */
    private void initViews() {
        intent = getIntent();
        // Only this entry path sets image_path. Otherwise it stays empty, decodeFile yields null
        // and photoBitmap starts as null.
        if (intent.getBooleanExtra("fromCameraOS9", false)) {
            // With isSave false, saveBitmap overwrites this file instead of creating a new one.
            isSave = false;
            image_path = intent.getStringExtra("pathImageEdit");
        }
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        hlist_shape_bg = (HListView) findViewById(R.id.hlist_crop_bg);
        hlist_filter = (HListView) findViewById(R.id.hlist_filter);
        rlt_img = (RelativeLayout) findViewById(R.id.rlt_img);
        rlt_img.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.img_save);
        hlistFont = (HListView) findViewById(R.id.lv_font);
        closeTextPanel = (LinearLayout) findViewById(R.id.lnl_close_text);
        filterPanel = (LinearLayout) findViewById(R.id.lnl_filter);
        img_back_bg = (ImageView) findViewById(R.id.img_back_bg);
        img_back_font = (ImageView) findViewById(R.id.img_back_font);
        folderPanel = (LinearLayout) findViewById(R.id.lnl_fileFolder);
        tv_title = (TextView) findViewById(R.id.tv_title_fozo);
        findViewById(R.id.img_back_font).setOnClickListener(this);
        colorPanel = (RelativeLayout) findViewById(R.id.lnl_color);
        doneStickerPanel = (LinearLayout) findViewById(R.id.lnl_done_sticker);
        bgPanel = (LinearLayout) findViewById(R.id.lnl_bg);
        fontPanel = (LinearLayout) findViewById(R.id.lnl_font);
        shapePanel = (LinearLayout) findViewById(R.id.lnl_shape);
        filterPanel = (LinearLayout) findViewById(R.id.lnl_filter);
        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        // Hidden until the done-sticker button shows it; saving hides it again.
        mGPUImageView.setVisibility(View.GONE);
        img_close_text = (ImageView) findViewById(R.id.img_close_text);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_filter = (ImageView) findViewById(R.id.img_filter);
        img_shape = (ImageView) findViewById(R.id.img_shape);
        filterPanel.setOnClickListener(this);
        shapePanel.setOnClickListener(this);
        doneStickerPanel.setOnClickListener(this);
        closeTextPanel.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        img_back_bg.setOnClickListener(this);
        img_back_font.setOnClickListener(this);
        folderPanel.setOnClickListener(this);
        fontPacifico = Typeface.createFromAsset(getAssets(), "fonts/" + "Pacifico.ttf");
        filterEntries = FilterUtils.getFilterPresets();
        filterColors = FilterUtils.getAltColorPalette();
        // Starts empty and is shared by ShapeAdapter and, below, BackgroundAdapter, so filling it
        // before the adapter is set decides the first list shown.
        imgShapes = new ArrayList<Size>();
        adapterShape = new ShapeAdapter(imgShapes, this);
        listViewShape = new ArrayList<View>();
        Bitmap bitmap = BitmapFactory.decodeFile(image_path);
        iv_photo.setImageBitmap(bitmap);
        photoBitmap = bitmap;
        // Fills imgShapes with the background entries, which match the initial typeBg value of
        // background.
        populateOptions();
        imgShapeBgAdapter = new BackgroundAdapter(imgShapes, ShowPhotoActivity.this);
        hlist_shape_bg.setHeaderDividersEnabled(true);
        hlist_shape_bg.setFooterDividersEnabled(true);
        hlist_shape_bg.setAdapter(imgShapeBgAdapter);
        // One listener serves every panel shown in hlist_shape_bg. typeBg picks the action, and
        // position indexes whatever imgShapes held when the list was last refreshed.
        hlist_shape_bg.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {

                // shapeIndex is tested only for zero, meaning no shape was added yet. Example: a
                // first pick at position 3 takes it from 0 to 1 and adds a shape; a pick at
                // position 5 then removes that shape, steps it to 3 and adds the new one, so this
                // list keeps one overlay on screen. Position 0 removes the overlay without adding
                // another.
                if (typeBg.equalsIgnoreCase("shape")) {
                    Size size = imgShapes.get(position);
                    if (position != 0) {
                        if (shapeIndex != 0) {
                            shapeIndex += 1;
                            rlt_img.removeView(shapeView);
                        }

                        shapeIndex += 1;
                        addShapeView(size);
                    } else {
                        if (shapeIndex != 0) {
                            rlt_img.removeView(shapeView);
                        }
                    }
                } else {
                    if (typeBg.equalsIgnoreCase("background")) {
                        // The entry's getWidth() is used as a resource id; the background entries
                        // mix colour resources and pattern drawables, and setBackgroundResource
                        // takes either.
                        rlt_img.setBackgroundResource(imgShapes.get(position).getWidth());
                    } else {
                        if (typeBg.equalsIgnoreCase("sticker")) {
                            // Shows the back button so the user can return from sticker mode.
                            img_back_bg.setVisibility(View.VISIBLE);
                            addStickerView(imgShapes.get(position).getWidth());
                        } else {
                            if (typeBg.equalsIgnoreCase("setColorText")) {

                                // getWidth() is a colour resource id here, resolved to an ARGB
                                // value before it is applied.
                                text_view.setTextColor(getResources().getColor(imgShapes.get(position).getWidth()));
                            }
                        }
                    }
                }

            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Both sides take the display width, so the image area is a square as wide as the screen,
        // placed below the tab bar with a top margin from resources.
        int height = display.getWidth();
        RelativeLayout.LayoutParams cropLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cropLayout.width = width;
        cropLayout.height = height;
        cropLayout.addRule(RelativeLayout.BELOW, R.id.rlt_tab);
        cropLayout.topMargin = getResources().getInteger(R.integer.padding);
        rlt_img.setLayoutParams(cropLayout);
        rlt_img.invalidate();
        // Lists the files in the assets fonts folder to fill the font list.
        fontEntries = FilterUtils.listAssets(ShowPhotoActivity.this, "fonts");
        fontAdapter = new FontAdapter(fontEntries, ShowPhotoActivity.this, fontChangeListener);
        hlistFont.setAdapter(fontAdapter);
        // Must run before the listeners below, because it looks up sbBlur and hlistColorShape.
        bindColorShapeViews();

        sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is turned round before it becomes the alpha: 0 gives 255, fully opaque,
                // and 200 gives 55, so moving the bar right fades the active shape.
                activeShape.setAlpha(Math.abs(progress - 255));
            }
        });
        hlistColorShape.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                // Tints the active shape with the colour resource of the tapped entry.
                activeShape.setColorFilter(getResources().getColor(
                        ((Size) parent.getItemAtPosition(position)).getWidth()));
            }
        });
        // stack is empty at this point, so the back button starts hidden.
        if (stack.equalsIgnoreCase("")) {
            img_back_bg.setVisibility(View.GONE);
        }
        // Installs the chosen GPU filter, sets its intensity, renders it, and then copies the
        // rendered frame back into iv_photo through FilterRenderTask.
        hlist_filter.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                FilterEntry entry = (FilterEntry) parent.getItemAtPosition(position);
                applyGpuFilter(FilterHelper.createFilter(ShowPhotoActivity.this, entry.getFilter()));
                // Entry order values up to 100 double as intensity; larger ones leave the
                // builder's intensity as it was.
                if (entry.getOrder() <= 100 && filterBuilder != null) {
                    filterBuilder.setIntensity(entry.getOrder());
                }
                mGPUImageView.requestRender();
                isApplyFilter = true;
                // The capture runs in the background; until it finishes, filteredBitmap still
                // holds the previous result or null.
                new FilterRenderTask().execute();
            }
        });
    }

    /**
     * Every toolbar and panel button lands here. Most branches reset panel visibility and reload
     * imgShapes for the next mode, so typeBg and the list contents have to change together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removes the overlay last touched from rlt_img and from listShape, then goes back to
            // the shape list when the overlay came from a shape touch.
            case R.id.lnl_removeShape:
                rlt_img.removeView(activeShape);
                listShape.remove(activeShape);
                // Reloading shape presets and setting typeBg back to shape makes the next list tap
                // add a shape again.
                if (typeBg.equalsIgnoreCase("clickShape")) {
                    typeBg = "shape";
                    fontPanel.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.VISIBLE);
                    imgShapes.clear();
                    bgPanel.setVisibility(View.VISIBLE);
                    imgShapes.addAll(FilterUtils.getShapePresets());
                    imgShapeBgAdapter.notifyDataSetChanged();
                    img_back_bg.setVisibility(View.GONE);
                    showShape();
                } else if (typeBg.equalsIgnoreCase("clickSticker")) {
                    showStickerDialog();
                    typeBg = "";
                    fontPanel.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.VISIBLE);
                    imgShapes.clear();
                    bgPanel.setVisibility(View.VISIBLE);
                    imgShapeBgAdapter.notifyDataSetChanged();
                    img_back_bg.setVisibility(View.GONE);
                    showSticker();
                }
                break;
            // Same panel reset as the remove branch, but the overlay stays on the image.
            case R.id.lnl_doneShape:
                if (typeBg.equalsIgnoreCase("clickShape")) {
                    typeBg = "shape";
                    fontPanel.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.VISIBLE);
                    imgShapes.clear();
                    bgPanel.setVisibility(View.VISIBLE);
                    imgShapes.addAll(FilterUtils.getShapePresets());
                    imgShapeBgAdapter.notifyDataSetChanged();
                    img_back_bg.setVisibility(View.GONE);
                    showShape();
                } else if (typeBg.equalsIgnoreCase("clickSticker")) {
                    showStickerDialog();
                    typeBg = "";
                    fontPanel.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.VISIBLE);
                    imgShapes.clear();
                    bgPanel.setVisibility(View.VISIBLE);
                    imgShapeBgAdapter.notifyDataSetChanged();
                    img_back_bg.setVisibility(View.GONE);
                    showSticker();
                }
                break;
            case R.id.lnl_rotateRightShape:
                // Each tap turns the drawing cache of the already rotated image, so it turns it
                // by one more quarter. The counter rotateBitmap increments is not used here.
                int rotate = 90;
                // The drawing cache holds the view as it is currently drawn, so the rotation
                // builds on whatever was already applied.
                activeShape.buildDrawingCache();
                Bitmap bitmapRight = activeShape.getDrawingCache();
                activeShape.setImageBitmap(rotateBitmap(bitmapRight, -rotate, false));
                break;
            case R.id.lnl_rotateLeftShape:
                // This mirrors the right rotation. It passes a positive angle, while the right
                // rotation passes a negative one.
                int rotateLeft = 90;
                activeShape.buildDrawingCache();
                Bitmap bitmapLeft = activeShape.getDrawingCache();
                activeShape.setImageBitmap(rotateBitmap(bitmapLeft, rotateLeft, true));
                break;
            // In edit mode this opens the shape list; before it, the same button rotates the
            // photo.
            case R.id.lnl_shape:
                if (isEdit == true) {
                    fontPanel.setVisibility(View.GONE);
                    typeBg = "shape";
                    bgPanel.setVisibility(View.VISIBLE);
                    hlist_filter.setVisibility(View.GONE);
                    imgShapes.clear();
                    imgShapes.addAll(FilterUtils.getShapePresets());
                    imgShapeBgAdapter.notifyDataSetChanged();
                    showShape();
                    img_back_bg.setVisibility(View.GONE);
                } else {
                    // The angle grows with rotateLeftCount, which rotateBitmap raises after the
                    // angle is computed: taps give 90, 180, 270, then 360 degrees from the
                    // unrotated photoBitmap, so the shown photo turns a further quarter on each
                    // tap.
                    iv_photo.setImageBitmap(rotateBitmap(photoBitmap, rotateLeftCount * 90, true));
                }
                break;
            // These steps come before saveAndShare, which draws rlt_img at once; the ad loads in
            // the background and shows through onAdLoaded.
            case R.id.img_save:
                editStateListener.deselectAll();
                loadInterstitialAd();
                mGPUImageView.setVisibility(View.GONE);
                saveAndShare();
                break;
            // A tap on the image area outside any sticker ends sticker editing.
            case R.id.rlt_img:
                editStateListener.deselectAll();
                break;
            // The back action depends on the mode: it closes the colour list for text, returns to
            // the shape list after colouring, or reopens the sticker picker. Other typeBg values
            // do nothing here.
            case R.id.img_back_bg:
                if (typeBg.equalsIgnoreCase("setColorText")) {
                    bgPanel.setVisibility(View.GONE);
                } else if (typeBg.equalsIgnoreCase("colorShape")) {
                    fontPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.VISIBLE);
                    hlist_filter.setVisibility(View.GONE);
                    imgShapes.clear();
                    imgShapes.addAll(FilterUtils.getShapePresets());
                    imgShapeBgAdapter.notifyDataSetChanged();
                } else if (typeBg.equalsIgnoreCase("sticker")) {
                    showStickerDialog();
                    typeBg = "";
                    bgPanel.setVisibility(View.VISIBLE);
                    hlist_filter.setVisibility(View.GONE);
                    imgShapes.clear();
                    imgShapeBgAdapter.notifyDataSetChanged();
                    img_back_bg.setVisibility(View.GONE);
                }
                break;
            case R.id.img_back_font:
                fontPanel.setVisibility(View.GONE);
                break;
            case R.id.lnl_fileFolder:
                folderPanel.setVisibility(View.GONE);
                break;
            // In edit mode this opens the filter strip and ends image sticker editing; outside
            // edit mode the same button finishes the activity.
            case R.id.lnl_filter:
                if (isEdit == true) {
                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }
                    typeBg = "filter";
                    fontPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    hlist_filter.setVisibility(View.VISIBLE);
                    showFilter();
                } else {
                    finish();
                }
                break;
            case R.id.lnl_close_text:
                showTextDialog();
                break;
            case R.id.lnl_done_sticker:
                // Each press locks the photo view and shows the GPU view, whether or not edit mode
                // is already on.
                iv_photo.setEnabled(false);
                iv_photo.setClickable(false);
                mGPUImageView.setEnabled(false);
                iv_photo.setSelected(false);
                typeBg = "";
                mGPUImageView.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // Once in edit mode, this button opens the sticker picker with an empty list
                // behind it.
                if (isEdit == true) {
                    bgPanel.setVisibility(View.VISIBLE);
                    hlist_filter.setVisibility(View.GONE);
                    imgShapes.clear();
                    showStickerDialog();
                    imgShapeBgAdapter.notifyDataSetChanged();
                    img_back_bg.setVisibility(View.GONE);
                    showSticker();
                } else {
                    // First press: switches the toolbar to its edit icons, reveals the save,
                    // filter and shape buttons, and builds the filter strip.
                    isEdit = true;
                    img_close_text.setImageResource(R.drawable.text);
                    img_done.setImageResource(R.drawable.sticker);
                    img_filter.setImageResource(R.drawable.effect);
                    img_shape.setImageResource(R.drawable.shape);
                    saveButton.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.VISIBLE);
                    shapePanel.setVisibility(View.VISIBLE);
                    bgPanel.setVisibility(View.GONE);
                    // showFilterPanel draws rlt_img, so it has to run after the layout pass, which
                    // a button press comes well after.
                    showFilterPanel();
                    showFilter();
                    hlist_filter.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The placement id comes from a string resource, and this activity receives the callbacks.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Shows the ad as soon as it has loaded; the other ad callbacks do nothing.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Captures what rlt_img shows, with every overlay view added to it, at its current pixel size.
     * A failed save stops before the share screen opens; on success the bitmap and the path are
     * also kept in GalleryStore's static fields.
     */
    private void saveAndShare() {
        // filteredBitmap is filled only when FilterRenderTask finishes. Before that it is still
        // null, and the photo is saved as it is shown.
        if (isApplyFilter && filteredBitmap != null) {
            iv_photo.setImageBitmap(filteredBitmap);
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1080 area needs 1080 × 1080 × 4 =
        // 4,665,600 bytes, about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(rlt_img.getWidth(), rlt_img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rlt_img.draw(canvas);
        GalleryStore.galleryBitmap = bitmap;
        if (!saveBitmap(bitmap)) return;
        FilterUtils.noOp("Picture was saved in albums.", ShowPhotoActivity.this);
        Intent sendIntent = new Intent(this, ShareActivity.class);
        GalleryStore.galleryPath = (file_save.getAbsolutePath());
        sendIntent.putExtra("image", file_save.getAbsolutePath());
        startActivity(sendIntent);
    }

    /**
     * Chooses the target file, writes the JPEG, indexes it for the media store and records its
     * path; returns true only when the renamed file is in place.
     */
    private boolean saveBitmap(Bitmap b) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/"
                + getResources().getString(R.string.name_save));
        if (!folder.exists()) {
            // If the folder cannot be made, opening the stream below throws and the catch reports
            // the failure.
            folder.mkdirs();
        }
        String imgName;
        // The save folder name followed by the current time in milliseconds, so names from later
        // saves sort after earlier ones.
        imgName = getResources().getString(R.string.name_save) + Calendar.getInstance().getTime().getTime() + ".jpg";
        SharedPreferences.Editor editor;
        if (isSave) {
            file_save = new File(folder, imgName);
        } else {
            file_save = new File(image_path);
        }
        // The picture is written to a side file, which replaces the target only once it is
        // complete. A failed write keeps an existing file, is shown, and returns false.
        File part = new File(file_save.getPath() + ".part");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(part);
            // Quality 90 on the 0 to 100 JPEG scale.
            boolean written = b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The stream is closed before the compress result is checked, so a false result still
            // leaves a closed part file for the catch to delete.
            out.flush();
            out.close();
            if (!written) throw new IOException("JPEG not written: " + part);
            // How renameTo treats an existing destination depends on the platform, so the old file
            // is removed first.
            if (file_save.exists()) file_save.delete();
            if (!part.renameTo(file_save)) throw new IOException("Not moved to " + file_save);
            // Lets the system media scanner index the new file so gallery apps list it.
            scanMediaFile(file_save);

            // remember the last saved picture
            editor = shared.edit();
            // apply writes the preference in the background without blocking the UI thread.
            editor.putString("imgGallery", file_save.getAbsolutePath());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            // Closing again does nothing harmful when the stream was already closed; it matters
            // when compress or flush threw first.
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            part.delete();
            Toast.makeText(ShowPhotoActivity.this, "Picture not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Broadcasts a scan request carrying a file URI for the saved picture.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        ShowPhotoActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Fills imgShapes with the background panel entries: 15 colour resources followed by 11
     * pattern drawables. The background branch of the list listener reads each entry's getWidth()
     * as the resource id.
     */
    private void populateOptions() {
        imgShapes.add(new Size(R.color.colorff2121));
        imgShapes.add(new Size(R.color.color2b5ca9));
        imgShapes.add(new Size(R.color.colorf073ab));
        imgShapes.add(new Size(R.color.colorfdb934));
        imgShapes.add(new Size(R.color.color75a454));
        imgShapes.add(new Size(R.color.color6f589c));
        imgShapes.add(new Size(R.color.color90d7eb));
        imgShapes.add(new Size(R.color.coloree5c71));
        imgShapes.add(new Size(R.color.colorf48221));
        imgShapes.add(new Size(R.color.color9c95c9));
        imgShapes.add(new Size(R.color.colordbc4f6));
        imgShapes.add(new Size(R.color.coloreec3f6));
        imgShapes.add(new Size(R.color.colorf589b5));
        imgShapes.add(new Size(R.color.colore46a7c));
        imgShapes.add(new Size(R.color.color4b4a4a));
        imgShapes.add(new Size(R.drawable.repeat_shape01));
        imgShapes.add(new Size(R.drawable.repeat_shape02));
        imgShapes.add(new Size(R.drawable.repeat_shape03));
        imgShapes.add(new Size(R.drawable.repeat_shape04));
        imgShapes.add(new Size(R.drawable.repeat_shape05));
        imgShapes.add(new Size(R.drawable.repeat_shape06));
        imgShapes.add(new Size(R.drawable.repeate_shape07));
        imgShapes.add(new Size(R.drawable.repeat_shape08));
        imgShapes.add(new Size(R.drawable.repeat_shape09));
        imgShapes.add(new Size(R.drawable.repeat_shape11));
        imgShapes.add(new Size(R.drawable.repeat_shape13));
    }

    /**
     * Draws rlt_img as it stands into a bitmap that becomes the GPU view's source image and the
     * sample image for the filter thumbnails, so filters apply to the composed picture with its
     * overlays, not to photoBitmap alone. rlt_img must already have a size, because createBitmap
     * rejects a zero width or height.
     */
    private void showFilterPanel() {
        Bitmap bitmap = Bitmap.createBitmap(rlt_img.getWidth(), rlt_img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rlt_img.draw(canvas);
        mGPUImageView.setImage(bitmap);
        hlist_filter.setVisibility(View.VISIBLE);
        adapterFilter = new FilterAdapter2(filterEntries, ShowPhotoActivity.this, bitmap, filterColors);
        hlist_filter.setAdapter(adapterFilter);
        hlist_filter.setCacheColorHint(Color.TRANSPARENT);
        hlist_filter.requestFocus(0);

    }

    /**
     * Filter currently set on the GPU view, with the builder that adjusts its intensity.
     */
    private GPUImageFilter gpuImageFilter;
    private FilterHelper.FilterBuilder filterBuilder;

    /**
     * Keeps the current filter object when the new one has the same class, so repeated picks of
     * one filter type only change intensity through the existing builder. The first call installs
     * the argument; later calls with a null argument leave the filter as it is.
     */
    private void applyGpuFilter(GPUImageFilter filterWrapper) {
        if (gpuImageFilter == null || (filterWrapper != null && !gpuImageFilter.getClass().equals(filterWrapper.getClass()))) {
            gpuImageFilter = filterWrapper;
            mGPUImageView.setFilter(gpuImageFilter);
            filterBuilder = new FilterHelper.FilterBuilder(gpuImageFilter);

        }
    }

    /**
     * Only one image sticker is in edit state here: the previous one is switched off before the
     * new one is switched on. newStickerView must not be null.
     */
    private void setActiveSticker(StickerView newStickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = newStickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * Returns a new bitmap in which every pixel exactly equal to fromColor becomes targetColor;
     * src itself is not changed. A null source gives null.
     */
    public Bitmap replaceColor(Bitmap src, int fromColor, int targetColor) {
        if (src == null) {
            return null;
        }
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        // get pixels
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // Pixels are compared as whole ARGB ints, so 0xFF010101 does not match Color.BLACK, and
        // Color.TRANSPARENT, which is 0, matches only pixels with every channel at zero.
        for (int x = 0; x < pixels.length; ++x) {
            pixels[x] = (pixels[x] == fromColor) ? targetColor : pixels[x];
        }
        // create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
        // set pixels
        result.setPixels(pixels, 0, width, 0, 0, width, height);

        return result;
    }

    @Override
    public void onBackPressed() {

        if (isEdit == true) {
            confirmExit();
        } else {
            finish();
        }

    }

    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowPhotoActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage("Picture not saved, Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ShowPhotoActivity.this.finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Stepped by the list listener; only whether it is zero is ever tested.
     */
    private int shapeIndex = 0;
    private List<ImageView> listShape = new ArrayList<ImageView>();
    /**
     * The overlay most recently added from the shape list; the list listener removes this one
     * before adding the next.
     */
    private ImageView shapeView;
    private List<TextView> listTxt = new ArrayList<TextView>();

    /**
     * Builds a full-size overlay from the drawable whose id is the entry's getHeight(), stretched
     * with FIT_XY over rlt_img at 60% opacity, and gives it a touch handler that makes it
     * editable.
     */
    private void addShapeView(Size size) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        shapeView = new ImageView(this);
        Bitmap background_shape = BitmapFactory.decodeResource(getResources(), size.getHeight());
        int selectedColor = getResources().getColor(R.color.coloracacac);
        // The order of the two passes matters: clearing black first would leave new transparent
        // pixels that the grey pass would then fill, and no hole would remain.
        background_shape = replaceColor(background_shape, Color.TRANSPARENT, selectedColor);
        // black pixels become transparent
        background_shape = replaceColor(background_shape, Color.BLACK, Color.TRANSPARENT);
        shapeView.setImageBitmap(background_shape);
        shapeView.setScaleType(ImageView.ScaleType.FIT_XY);
        shapeView.setAlpha(0.6f);
        // A touch selects this overlay for the colour list, alpha bar and rotate and remove
        // buttons, resets the rotation counters and swaps the list contents for the colour
        // palette.
        shapeView.setOnTouchListener(new TouchListener(MotionEvent.INVALID_POINTER_ID, new TouchListener.TouchCallback() {
            @Override
            public void onTouched() {
                typeBg = "clickShape";
                activeShape = shapeView;
                rotateLeftCount = 1;
                rotateRightCount = 1;
                colorLayout.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                imgShapes.clear();
                imgShapes.addAll(FilterUtils.getColorPalette());
                colorShapeAdapter = new BackgroundAdapter(imgShapes,
                        ShowPhotoActivity.this);
                img_back_bg.setVisibility(View.VISIBLE);
                hlistColorShape.setAdapter(colorShapeAdapter);
            }
        }));
        rlt_img.addView(shapeView, rl);
    }

    /**
     * Adds a picture sticker from a drawable id, appends it to listStickerOrText and makes it the
     * active sticker.
     */
    private void addStickerView(int id) {
        final StickerView stickerViews = new StickerView(ShowPhotoActivity.this);
        stickerViews.setImageResource(id);
        stickerViews.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onRemove() {
                listStickerOrText.remove(stickerViews);
                rlt_img.removeView(stickerViews);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // activeSticker is never null here, because every sticker is made active through
                // setActiveSticker when it is added.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
                if (activeTextSticker != null) {
                    activeTextSticker.setInEdit(false);
                }
            }

            @Override
            public void onMoveToFront(StickerView stickerView) {
                // Example: with [A, B, C], moving A finds index 0, which is not the last index 2,
                // so A is removed and appended, giving [B, C, A]. Moving C leaves the list as it
                // is.
                int currentIndex = listStickerOrText.indexOf(stickerView);
                // move the view to the end of the list
                if (currentIndex != listStickerOrText.size() - 1) {
                    StickerView lastSticker = (StickerView) listStickerOrText.remove(currentIndex);
                    listStickerOrText.add(listStickerOrText.size(), lastSticker);
                }
            }
        });
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(250, 250, Gravity.CENTER);
        stickerViews.setLayoutParams(layoutParams);
        // Appended as the last child of rlt_img, so it draws above the photo and earlier overlays.
        rlt_img.addView(stickerViews, fillParams);
        listStickerOrText.add(stickerViews);
        setActiveSticker(stickerViews);
    }

    /**
     * Returns a new bitmap turned by degrees with filtering on; createBitmap sizes the result to
     * the turned bounds, so 200 by 100 turned 90 degrees comes back 100 by 200. As a side effect
     * it adds one to the left or right counter.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean isLeft) {
        if (isLeft) {
            rotateLeftCount += 1;
        } else {
            rotateRightCount += 1;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(),
                matrix, true);
    }

    private void showFilter() {
    }

    private void showShape() {
    }

    private void showSticker() {
    }

    /**
     * Looks up the shape editing controls and routes their four buttons to onClick.
     */
    private void bindColorShapeViews() {
        hlistColorShape = (HListView) findViewById(R.id.hlistColorShape);
        sbBlur = (SeekBar) findViewById(R.id.sbBlur);
        removeShapePanel = (LinearLayout) findViewById(R.id.lnl_removeShape);
        rotateLeftPanel = (LinearLayout) findViewById(R.id.lnl_rotateLeftShape);
        rotateRightPanel = (LinearLayout) findViewById(R.id.lnl_rotateRightShape);
        doneShapePanel = (LinearLayout) findViewById(R.id.lnl_doneShape);
        colorLayout = (LinearLayout) findViewById(R.id.include_color_layout);
        removeShapePanel.setOnClickListener(this);
        rotateLeftPanel.setOnClickListener(this);
        rotateRightPanel.setOnClickListener(this);
        doneShapePanel.setOnClickListener(this);
    }

    /**
     * Opens a text editor dialog. On done it draws the entered text to a bitmap cropped to its
     * visible pixels and adds that bitmap to rlt_img as a TextStickerView, which becomes the
     * active text sticker.
     */
    protected void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard opens together with the text dialog.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView pre_view = new TextView(this);
        editText = (EditText) dialog
                .findViewById(R.id.edittext);
        editText.requestFocus();
        fontListLayout = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        mGridView = (GridView) dialog.findViewById(R.id.gvfontlist);
        // The chosen font is loaded from the asset root by the array name at the clicked position.
        FontNameAdapter adapter = new FontNameAdapter(this, font_name);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                typeface = Typeface.createFromAsset(getAssets(), font_name[position]);
                editText.setTypeface(typeface);
                pre_view.setTypeface(typeface);
            }

        });

        colorListLayout = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        mGridView_color = (GridView) dialog.findViewById(R.id.gvcolorlist);
        // Swatch colours as opaque ARGB ints; the grid cell at each position shows the colour at
        // the same index.
        final ArrayList<Integer> list = buildColorPalette();
        // Each cell is the stock list item with its text blanked, its background set to the colour
        // and its size forced to swatchSize square.
        ArrayAdapter<Integer> adapter_color = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(pos, convertView, parent);
                view.setBackgroundColor(list.get(pos));
                view.setText("");
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                params.width = swatchSize;
                params.height = swatchSize;
                view.setLayoutParams(params);
                view.requestLayout();
                return view;
            }
        };
        mGridView_color.setAdapter(adapter_color);
        mGridView_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Kept in textColor as well as applied to the edit box.
                textColor = (Integer) adapterView.getItemAtPosition(position);
                editText.setTextColor(textColor);
                pre_view.setTextColor(textColor);

            }
        });

        // The keyboard, font and colour buttons switch between the keyboard, the font grid and the
        // colour grid, keeping only one of them open.
        keyboard_ic = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        keyboard_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });

        fontStyle_ic = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        fontStyle_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        color_ic = (ImageView) dialog.findViewById(R.id.iv_color);
        color_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });

        imgGravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
        imgGravity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: from state 0 a tap aligns right and moves to 1, the next aligns left
                // and moves to 2, the next centres and returns to 0.
                if (gravity_state == 0) {
                    gravity_state = 1;
                    imgGravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    editText.setGravity(Gravity.RIGHT);
                    pre_view.setGravity(Gravity.RIGHT);
                } else if (gravity_state == 1) {
                    imgGravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    editText.setGravity(Gravity.LEFT);
                    pre_view.setGravity(Gravity.LEFT);
                    gravity_state = 2;
                } else if (gravity_state == 2) {
                    gravity_state = 0;
                    imgGravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));
                    editText.setGravity(Gravity.CENTER);
                    pre_view.setGravity(Gravity.CENTER);
                }
            }
        });

        done_ic = (ImageView) dialog
                .findViewById(R.id.iv_done);
        final TextView enteredText = (TextView) dialog
                .findViewById(R.id.txtEnteredText);
        // Enables the cache that buildDrawingCache fills when done is pressed.
        enteredText.setDrawingCacheEnabled(true);
        done_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so text made only of spaces
                // passes.
                if (editText.getText().toString().matches("")) {
                    Toast.makeText(ShowPhotoActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String dataText = editText.getText().toString();
                    if (!dataText.isEmpty()) {
                        enteredText.setText(dataText);
                        // The font, colour and alignment chosen in the dialog are copied onto the
                        // hidden text view before it is drawn.
                        enteredText.setTypeface(editText.getTypeface());
                        enteredText.setTextColor(editText.getTextColors());
                        enteredText.setGravity(editText.getGravity());
                        final ImageView mImg = new ImageView(ShowPhotoActivity.this);
                        // The text view's drawing cache goes into a detached ImageView, which
                        // captureView then measures and draws on its own.
                        enteredText.buildDrawingCache();
                        Bitmap pic_bitmap = enteredText.getDrawingCache();
                        mImg.setImageBitmap(pic_bitmap);
                        GalleryStore.textBitmap = captureView(mImg);
                        // Crops away the fully transparent margin; the result is null when nothing
                        // visible was drawn.
                        GalleryStore.textBitmap = trimTransparent(GalleryStore.textBitmap);
                        enteredText.setDrawingCacheEnabled(false);
                        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    } else {
                        Toast.makeText(ShowPhotoActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }

                    // The new sticker fills rlt_img, is appended to the stacking list and becomes
                    // the active text sticker.
                    final TextStickerView stickerView = new TextStickerView(ShowPhotoActivity.this);
                    stickerView.setBitmap(GalleryStore.textBitmap);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    rlt_img.addView(stickerView, layoutParams);
                    listStickerOrText.add(stickerView);
                    setActiveText(stickerView);

                    stickerView.setOperationListener(new TextStickerView.TextStickerListener() {
                        @Override
                        public void onRemove() {
                            listStickerOrText.remove(stickerView);
                            rlt_img.removeView(stickerView);
                        }

                        @Override
                        public void onSelect(TextStickerView textStickerView) {
                            // activeTextSticker is set by setActiveText when each text sticker is
                            // added, so it is not null here.
                            activeTextSticker.setInEdit(false);
                            activeTextSticker = textStickerView;
                            activeTextSticker.setInEdit(true);
                            if (activeSticker != null) {
                                activeSticker.setInEdit(false);
                            }
                        }

                        @Override
                        public void onMoveToFront(TextStickerView textStickerView) {
                            int currentIndex = listStickerOrText.indexOf(textStickerView);
                            // move the view to the end of the list
                            if (currentIndex != listStickerOrText.size() - 1) {
                                TextStickerView lastSticker = (TextStickerView) listStickerOrText.remove(currentIndex);
                                listStickerOrText.add(listStickerOrText.size(), lastSticker);
                            }
                        }
                    });
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        // Copies the current window attributes so that only width and height change, stretching
        // the dialog to fill the screen after it is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private static Canvas viewCanvas;

    private static Bitmap viewBitmap;

    /**
     * Draws a view into a new ARGB bitmap. The bitmap and canvas are kept in the static fields
     * above and replaced on each call.
     */
    public static Bitmap captureView(View v) {
        // A view with no measured height is measured, laid out at the origin and drawn at that
        // measured size.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(viewCanvas);
            return viewBitmap;
        } else {
            // A view that has been measured is drawn at its current width and height, laid out
            // again at its own position.
            viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(),
                    v.getBottom());
            v.draw(viewCanvas);
            return viewBitmap;
        }
    }

    /**
     * The text sticker and the image sticker currently in edit state; each is null until one of
     * its kind is added.
     */
    private TextStickerView activeTextSticker;
    private StickerView activeSticker;

    /**
     * Same switch-off-then-on rule as setActiveSticker, for text stickers; newTextView must not be
     * null.
     */
    private void setActiveText(TextStickerView newTextView) {
        if (activeTextSticker != null) {
            activeTextSticker.setInEdit(false);
        }
        activeTextSticker = newTextView;
        activeTextSticker.setInEdit(true);
    }

    /**
     * Builds the text colour swatches from 19 hues, 0 to 360 in steps of 20: full colours (19),
     * three lighter tints (57), two darker shades (38), then greys from black upward in steps of
     * 0.1.
     */
    public static ArrayList buildColorPalette() {
        ArrayList<Integer> colorsList = new ArrayList<Integer>();

        // h runs 0, 20, ..., 360 inclusive, so this loop adds 19 colours.
        for (float h = 0; h <= 360; h = h + 20) {
            colorsList.add(hsvToColor(h, 1.0f, 1.0f));
        }

        // Saturation 0.25, 0.5 and 0.75 at full value give three lighter tints of each hue.
        for (float h = 0; h <= 360; h = h + 20) {
            colorsList.add(hsvToColor(h, 0.25f, 1.0f));
            colorsList.add(hsvToColor(h, 0.5f, 1.0f));
            colorsList.add(hsvToColor(h, 0.75f, 1.0f));
        }

        // Value 0.5 and 0.75 at full saturation give two darker shades of each hue.
        for (float h = 0; h <= 360; h = h + 20) {
            colorsList.add(hsvToColor(h, 1.0f, 0.5f));
            colorsList.add(hsvToColor(h, 1.0f, 0.75f));
        }
        // Saturation 0 removes the hue, so these are greys that lighten as v grows from 0.
        for (float v = 0; v <= 1; v = v + 0.1f) {
            colorsList.add(hsvToColor(0, 0, v));
        }


        return colorsList;
    }

    /**
     * Converts hue in degrees and saturation and value from 0 to 1 into an opaque ARGB int, with
     * alpha fixed at 255.
     */
    public static int hsvToColor(float h, float s, float v) {
        float hsvParams[] = new float[3];
        hsvParams[0] = h;
        hsvParams[1] = s;
        hsvParams[2] = v;
        return Color.HSVToColor(255, hsvParams);
    }

    /**
     * Finds the smallest rectangle holding every pixel with non-zero alpha and returns that crop,
     * or null when every pixel is fully transparent. Example: in a 10 by 10 bitmap whose only
     * visible pixels are (2,3) and (5,7), the bounds 2 to 5 and 3 to 7 give a 4 by 5 crop starting
     * at (2,3).
     */
    Bitmap trimTransparent(Bitmap bitmapIn) {
        int width = bitmapIn.getWidth();
        int height = bitmapIn.getHeight();
        // The maxima start below and the minima above any index, so the bounds stay crossed when
        // no pixel is visible, which the check below detects.
        int maxX = -1, maxY = -1, minX = width, minY = height;
        for (int y = 0; y < bitmapIn.getHeight(); y++) {
            for (int x = 0; x < bitmapIn.getWidth(); x++) {
                // Shifting right by 24 and masking with 255 keeps the top byte, the alpha,
                // whatever the sign of the pixel int.
                int alpha = (bitmapIn.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bitmapIn, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Full-screen picker with five tabs of sticker drawables. Picking one adds it to rlt_img as
     * the active sticker and closes the dialog; touching outside or the back button closes it
     * without adding anything.
     */
    public void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView back = (ImageView) dialog.findViewById(R.id.back_dialog);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // A new id list per dialog; the tab buttons clear and refill this same list.
        imgStickerId = new ArrayList<Integer>();
        final GridView gv_sticker = (GridView) dialog.findViewById(R.id.gridStickerList);
        // Tab 1 is shown when the dialog opens.
        loadStickerSet1();
        stickerAdapter = new StickerAdapter(this.getApplicationContext(), imgStickerId);
        gv_sticker.setAdapter(stickerAdapter);

        ImageView tab1 = (ImageView) dialog.findViewById(R.id.c1);
        ImageView tab2 = (ImageView) dialog.findViewById(R.id.c2);
        ImageView tab3 = (ImageView) dialog.findViewById(R.id.c3);
        ImageView tab4 = (ImageView) dialog.findViewById(R.id.c4);
        ImageView tab5 = (ImageView) dialog.findViewById(R.id.c5);

        tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tab clears the ids, loads its own set and sets a fresh adapter over the
                // same list.
                imgStickerId.clear();
                loadStickerSet1();
                stickerAdapter = new StickerAdapter(getApplicationContext(), imgStickerId);
                gv_sticker.setAdapter(stickerAdapter);

            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgStickerId.clear();
                loadStickerSet2();
                stickerAdapter = new StickerAdapter(getApplicationContext(), imgStickerId);
                gv_sticker.setAdapter(stickerAdapter);

            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgStickerId.clear();
                loadStickerSet3();
                stickerAdapter = new StickerAdapter(getApplicationContext(), imgStickerId);
                gv_sticker.setAdapter(stickerAdapter);

            }
        });

        tab4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgStickerId.clear();
                loadStickerSet4();
                stickerAdapter = new StickerAdapter(getApplicationContext(), imgStickerId);
                gv_sticker.setAdapter(stickerAdapter);

            }
        });

        tab5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgStickerId.clear();
                loadStickerSet5();

                stickerAdapter = new StickerAdapter(getApplicationContext(), imgStickerId);
                gv_sticker.setAdapter(stickerAdapter);

            }
        });


        // Position indexes imgStickerId, which holds the ids of the tab shown last.
        gv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Built like addStickerView, but at a 200 by 200 size request.
                final StickerView sticker = new StickerView(ShowPhotoActivity.this);
                sticker.setImageResource(imgStickerId.get(position));
                sticker.setOperationListener(new StickerView.StickerListener() {
                    @Override
                    public void onRemove() {
                        listStickerOrText.remove(sticker);
                        rlt_img.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView stickerView) {
                        activeSticker.setInEdit(false);
                        activeSticker = stickerView;
                        activeSticker.setInEdit(true);
                    }

                    @Override
                    public void onMoveToFront(StickerView stickerView) {
                        int currentIndex = listStickerOrText.indexOf(stickerView);
                        // move the view to the end of the list
                        if (currentIndex != listStickerOrText.size() - 1) {
                            StickerView lastSticker = (StickerView) listStickerOrText.remove(currentIndex);
                            listStickerOrText.add(listStickerOrText.size(), lastSticker);
                        }
                    }
                });
                FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
                sticker.setLayoutParams(layoutParams);
                rlt_img.addView(sticker, fillParams);
                listStickerOrText.add(sticker);
                setActiveSticker(sticker);
                // The grid is hidden before the dialog closes, so this dialog adds one sticker at
                // most.
                gv_sticker.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tab 1: 28 sticker drawables.
     */
    private void loadStickerSet1() {
        imgStickerId.add(R.drawable.s1_1);
        imgStickerId.add(R.drawable.s1_2);
        imgStickerId.add(R.drawable.s1_3);
        imgStickerId.add(R.drawable.s1_4);
        imgStickerId.add(R.drawable.s1_5);
        imgStickerId.add(R.drawable.s1_6);
        imgStickerId.add(R.drawable.s1_7);
        imgStickerId.add(R.drawable.s1_8);
        imgStickerId.add(R.drawable.s1_9);
        imgStickerId.add(R.drawable.s1_10);
        imgStickerId.add(R.drawable.s1_11);
        imgStickerId.add(R.drawable.s1_12);
        imgStickerId.add(R.drawable.s1_13);
        imgStickerId.add(R.drawable.s1_14);
        imgStickerId.add(R.drawable.s1_15);
        imgStickerId.add(R.drawable.s1_16);
        imgStickerId.add(R.drawable.s1_17);
        imgStickerId.add(R.drawable.s1_18);
        imgStickerId.add(R.drawable.s1_19);
        imgStickerId.add(R.drawable.s1_20);
        imgStickerId.add(R.drawable.s1_21);
        imgStickerId.add(R.drawable.s1_22);
        imgStickerId.add(R.drawable.s1_23);
        imgStickerId.add(R.drawable.s1_24);
        imgStickerId.add(R.drawable.s1_25);
        imgStickerId.add(R.drawable.s1_26);
        imgStickerId.add(R.drawable.s1_27);
        imgStickerId.add(R.drawable.s1_28);
    }

    /**
     * Tab 2: 27 sticker drawables.
     */
    private void loadStickerSet2() {
        imgStickerId.add(R.drawable.s2_1);
        imgStickerId.add(R.drawable.s2_2);
        imgStickerId.add(R.drawable.s2_3);
        imgStickerId.add(R.drawable.s2_4);
        imgStickerId.add(R.drawable.s2_5);
        imgStickerId.add(R.drawable.s2_6);
        imgStickerId.add(R.drawable.s2_7);
        imgStickerId.add(R.drawable.s2_8);
        imgStickerId.add(R.drawable.s2_9);
        imgStickerId.add(R.drawable.s2_10);
        imgStickerId.add(R.drawable.s2_11);
        imgStickerId.add(R.drawable.s2_12);
        imgStickerId.add(R.drawable.s2_13);
        imgStickerId.add(R.drawable.s2_14);
        imgStickerId.add(R.drawable.s2_15);
        imgStickerId.add(R.drawable.s2_16);
        imgStickerId.add(R.drawable.s2_17);
        imgStickerId.add(R.drawable.s2_18);
        imgStickerId.add(R.drawable.s2_19);
        imgStickerId.add(R.drawable.s2_20);
        imgStickerId.add(R.drawable.s2_21);
        imgStickerId.add(R.drawable.s2_22);
        imgStickerId.add(R.drawable.s2_23);
        imgStickerId.add(R.drawable.s2_24);
        imgStickerId.add(R.drawable.s2_25);
        imgStickerId.add(R.drawable.s2_26);
        imgStickerId.add(R.drawable.s2_27);
    }

    /**
     * Tab 3: 30 sticker drawables.
     */
    private void loadStickerSet3() {
        imgStickerId.add(R.drawable.s3_1);
        imgStickerId.add(R.drawable.s3_2);
        imgStickerId.add(R.drawable.s3_3);
        imgStickerId.add(R.drawable.s3_4);
        imgStickerId.add(R.drawable.s3_5);
        imgStickerId.add(R.drawable.s3_6);
        imgStickerId.add(R.drawable.s3_7);
        imgStickerId.add(R.drawable.s3_8);
        imgStickerId.add(R.drawable.s3_9);
        imgStickerId.add(R.drawable.s3_10);
        imgStickerId.add(R.drawable.s3_11);
        imgStickerId.add(R.drawable.s3_12);
        imgStickerId.add(R.drawable.s3_13);
        imgStickerId.add(R.drawable.s3_14);
        imgStickerId.add(R.drawable.s3_15);
        imgStickerId.add(R.drawable.s3_16);
        imgStickerId.add(R.drawable.s3_17);
        imgStickerId.add(R.drawable.s3_18);
        imgStickerId.add(R.drawable.s3_19);
        imgStickerId.add(R.drawable.s3_20);
        imgStickerId.add(R.drawable.s3_21);
        imgStickerId.add(R.drawable.s3_22);
        imgStickerId.add(R.drawable.s3_23);
        imgStickerId.add(R.drawable.s3_24);
        imgStickerId.add(R.drawable.s3_25);
        imgStickerId.add(R.drawable.s3_26);
        imgStickerId.add(R.drawable.s3_27);
        imgStickerId.add(R.drawable.s3_28);
        imgStickerId.add(R.drawable.s3_29);
        imgStickerId.add(R.drawable.s3_30);

    }

    /**
     * Tab 4: 26 sticker drawables.
     */
    private void loadStickerSet4() {
        imgStickerId.add(R.drawable.s4_1);
        imgStickerId.add(R.drawable.s4_2);
        imgStickerId.add(R.drawable.s4_3);
        imgStickerId.add(R.drawable.s4_4);
        imgStickerId.add(R.drawable.s4_5);
        imgStickerId.add(R.drawable.s4_6);
        imgStickerId.add(R.drawable.s4_7);
        imgStickerId.add(R.drawable.s4_8);
        imgStickerId.add(R.drawable.s4_9);
        imgStickerId.add(R.drawable.s4_10);
        imgStickerId.add(R.drawable.s4_11);
        imgStickerId.add(R.drawable.s4_12);
        imgStickerId.add(R.drawable.s4_13);
        imgStickerId.add(R.drawable.s4_14);
        imgStickerId.add(R.drawable.s4_15);
        imgStickerId.add(R.drawable.s4_16);
        imgStickerId.add(R.drawable.s4_17);
        imgStickerId.add(R.drawable.s4_18);
        imgStickerId.add(R.drawable.s4_19);
        imgStickerId.add(R.drawable.s4_20);
        imgStickerId.add(R.drawable.s4_21);
        imgStickerId.add(R.drawable.s4_22);
        imgStickerId.add(R.drawable.s4_23);
        imgStickerId.add(R.drawable.s4_24);
        imgStickerId.add(R.drawable.s4_25);
        imgStickerId.add(R.drawable.s4_26);
    }

    /**
     * Tab 5: 20 sticker drawables.
     */
    private void loadStickerSet5() {
        imgStickerId.add(R.drawable.s5_1);
        imgStickerId.add(R.drawable.s5_2);
        imgStickerId.add(R.drawable.s5_3);
        imgStickerId.add(R.drawable.s5_4);
        imgStickerId.add(R.drawable.s5_5);
        imgStickerId.add(R.drawable.s5_6);
        imgStickerId.add(R.drawable.s5_7);
        imgStickerId.add(R.drawable.s5_8);
        imgStickerId.add(R.drawable.s5_9);
        imgStickerId.add(R.drawable.s5_10);
        imgStickerId.add(R.drawable.s5_11);
        imgStickerId.add(R.drawable.s5_12);
        imgStickerId.add(R.drawable.s5_13);
        imgStickerId.add(R.drawable.s5_14);
        imgStickerId.add(R.drawable.s5_15);
        imgStickerId.add(R.drawable.s5_16);
        imgStickerId.add(R.drawable.s5_17);
        imgStickerId.add(R.drawable.s5_18);
        imgStickerId.add(R.drawable.s5_19);
        imgStickerId.add(R.drawable.s5_20);
    }

    /**
     * Reads the GPU view's filtered frame back as a bitmap so the filter becomes part of iv_photo
     * and so of the saved picture.
     */
    class FilterRenderTask extends AsyncTask<Void, Void, Bitmap> {
        Bitmap result;

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // capture waits for the GL view to render the frame, so it runs off the main
                // thread, at iv_photo's current size. If it is interrupted, result stays null and
                // null is posted.
                result = mGPUImageView.capture(iv_photo.getWidth(), iv_photo.getHeight());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; a null bitmap clears iv_photo and filteredBitmap.
            iv_photo.setImageBitmap(bitmap);
            filteredBitmap = bitmap;
            super.onPostExecute(bitmap);
        }
    }
}
