/*
 * Shows camera media from FilterUtils.getCameraPhotos in a swipeable pager, with a page counter
 * and Share, Edit, Wallpaper and Delete actions. The list is kept in the public static field
 * photos. The pager adapter is built with only the fragment manager, and page positions index
 * photos directly. Page changes keep currentIndex, currentPhoto and the counter in step, and each
 * action works on currentPhoto. Deleting rebuilds the adapter over the shortened list. A banner ad
 * is added only when a network is available, and videos are released when the screen pauses.
 */
package com.ralviria.hdcamera;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralviria.hdcamera.c.ScreenSlidePagerAdapter;
import com.ralviria.hdcamera.model.MediaItem;
import com.ralviria.hdcamera.ultils.AppPrefs;
import com.ralviria.hdcamera.ultils.FilterUtils;
import com.ralviria.hdcamera.view.DepthPageTransformer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class ScreenSlideImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced on each onCreate with a freshly fetched list.
     */
    public static List<MediaItem> photos;

    private LinearLayout deleteLayout, editLayout, shareLayout, screenLayout;

    private ViewPager pager;

    private PagerAdapter pagerAdapter;

    private MediaItem currentPhoto;

    private TextView numberText, shareText, editText, wallpaperText, deleteText, noPictureText;

    private Typeface typeface;

    /**
     * Zero-based; the counter shows it plus one.
     */
    private int currentIndex = 0;

    private DecimalFormat pageNumberFormat;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        setupAdBanner();

        // getCameraPhotos may return null, which the check below handles.
        photos = FilterUtils.getCameraPhotos(ScreenSlideImageActivity.this);

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        noPictureText = (TextView) findViewById(R.id.tv_noPicture);

        numberText = (TextView) findViewById(R.id.tv_number_image);
        // The "00" pattern pads to at least two digits, so index 4 shows as 05 and index 11 as 12;
        // the initial "01" matches that form.
        pageNumberFormat = new DecimalFormat("00");

        if (photos == null || photos.size() == 0) {
            noPictureText.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            // In this branch currentPhoto stays null.
            numberText.setText("0/0");
        } else {
            noPictureText.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);

            // The first page's photo and counter are set here directly, without waiting for a page
            // change.
            currentPhoto = photos.get(0);
            numberText.setText("01" + "/" + photos.size());
        }

        // The edit and wallpaper buttons are shown only for items where isPhoto() is true; the
        // same test guards their clicks in onClick.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Relies on the adapter's page order matching the order of photos.
                currentPhoto = photos.get(currentIndex);
                numberText.setText(pageNumberFormat.format(currentIndex + 1) + "/" + photos.size());

                if (currentPhoto.isPhoto() == false) {
                    editLayout.setVisibility(View.GONE);
                    screenLayout.setVisibility(View.GONE);
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                    screenLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        setupButtons();
        // The true argument reverses the drawing order of pages while DepthPageTransformer
        // animates the swipe.
        pager.setPageTransformer(true, new DepthPageTransformer());

    }

    private void setupAdBanner() {
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);

        // When offline the container is hidden and adView stays null.
        if (isOnline()) {
            adViewContainer.setVisibility(View.VISIBLE);

            // The placement id comes from a string resource, and the banner size is fixed at
            // 320x50.
            adView = new AdView(ScreenSlideImageActivity.this, getString(R.string.fb_Banner), AdSize.BANNER_320_50);
            adViewContainer.addView(adView);
            adView.loadAd();
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    public boolean isOnline() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and a connection still
        // being set up counts as online.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    private void setupButtons() {
        deleteLayout = (LinearLayout) findViewById(R.id.lnl_delete);
        editLayout = (LinearLayout) findViewById(R.id.lnl_edit);
        screenLayout = (LinearLayout) findViewById(R.id.lnl_screen);
        shareLayout = (LinearLayout) findViewById(R.id.lnl_share);

        shareText = (TextView) findViewById(R.id.tv_share);
        editText = (TextView) findViewById(R.id.tv_edit);
        wallpaperText = (TextView) findViewById(R.id.tv_wallpager);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        deleteLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);

        // The font is read from the app's assets; createFromAsset throws if the file is absent.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fontsan.otf");
        numberText.setTypeface(typeface);
        shareText.setTypeface(typeface);
        editText.setTypeface(typeface);
        wallpaperText.setTypeface(typeface);
        deleteText.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_share:
                FilterUtils.shareImage(currentPhoto.getPath(), this);
                break;
            case R.id.lnl_edit:
                if (currentPhoto.isPhoto() == true) {
                    openEditor();
                }
                break;
            case R.id.lnl_screen:
                if (currentPhoto.isPhoto() == true) {
                    showWallpaperDialog();
                }
                break;
            case R.id.lnl_delete:
                showDeleteDialog();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video playing in a pager page when the screen loses focus.
        JCVideoPlayer.releaseAllVideos();
    }

    private void showWallpaperDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage(getResources().getString(R.string.setWallpager));
        dialog.setPositiveButton(getResources().getString(R.string.ok_delete),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(ScreenSlideImageActivity.this);

                        try {
                            // A setBitmap IOException shows the failure toast instead of the
                            // success one.
                            Bitmap mBitmap = BitmapFactory.decodeFile(currentPhoto.getPath());
                            myWallpaperManager.setBitmap(mBitmap);
                            Toast.makeText(ScreenSlideImageActivity.this, "Wallpaper Set Successfully!!", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(ScreenSlideImageActivity.this, "Setting WallPaper Failed!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        dialog.setNegativeButton(getResources().getString(R.string.no_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog f = dialog.create();
        f.show();
    }

    private void showDeleteDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage(getResources().getString(R.string.note_delete));
        dialog.setPositiveButton(getResources().getString(R.string.ok_delete),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Re-reads the photo from the pager's current item so the deleted file is
                        // the page on screen.
                        currentPhoto = photos.get(pager.getCurrentItem());
                        try {
                            // An exception here is only printed; the item is still removed from
                            // the list below.
                            FilterUtils.deleteAndScan(ScreenSlideImageActivity.this, currentPhoto.getPath());
                            Toast.makeText(ScreenSlideImageActivity.this, "Delete completed", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Removes by object, so the entry read above is the one taken out.
                        photos.remove(currentPhoto);

                        // When the last photo is gone, the camera screen is opened and the stored
                        // photo path is cleared; this activity is not finished here.
                        if (photos.size() == 0) {
                            Toast.makeText(ScreenSlideImageActivity.this, "No picture", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ScreenSlideImageActivity.this, MainCameraActivity.class));
                            AppPrefs.setPathPhoto(ScreenSlideImageActivity.this, "");
                        } else {
                            // If the deleted file was the stored photo path (compared ignoring
                            // case), the stored path moves to the first remaining photo.
                            if (currentPhoto.getPath().equalsIgnoreCase(AppPrefs.getPathPhoto(ScreenSlideImageActivity.this))) {
                                AppPrefs.setPathPhoto(ScreenSlideImageActivity.this, photos.get(0).getPath());
                            }

                            // After the last page is deleted, the one before it is shown.
                            currentIndex = Math.min(currentIndex, photos.size() - 1);
                            // Written without the two-digit format, so index 2 of 10 shows as
                            // 3/10. For example, deleting at index 4 of 5 leaves 4 photos, and
                            // min(4, 3) = 3 shows 4/4.
                            numberText.setText((currentIndex + 1) + "/" + photos.size());
                            // A new adapter makes the pager rebuild its pages from the shortened
                            // list, so the selected item is set only after it is attached.
                            pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
                            pager.setAdapter(pagerAdapter);
                            pager.setCurrentItem(currentIndex);
                            currentPhoto = photos.get(pager.getCurrentItem());
                        }

                    }
                });
        dialog.setNegativeButton(getResources().getString(R.string.no_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog f = dialog.create();
        f.show();
    }

    private void openEditor() {
        Intent editIntent = new Intent(ScreenSlideImageActivity.this, ShowPhotoActivity.class);
        // The editor gets a flag and the file path, and the index is saved in AppPrefs first.
        // Finishing here removes this screen from the back stack.
        editIntent.putExtra("fromCameraOS9", true);
        editIntent.putExtra("pathImageEdit", currentPhoto.getPath());
        AppPrefs.setImagePosition(ScreenSlideImageActivity.this, currentIndex);
        startActivity(editIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
