/*
 * Shows saved images from the shared static list GalleryStore.images in a grid, with a message in
 * place of the grid when the list is empty. On every resume the screen is rebuilt: the storage
 * permission is checked, the list is reloaded if access is granted, the empty or grid view is
 * chosen, and the list is sorted in descending order and bound to a new adapter. A permission
 * grant reloads the list, and a denial is remembered so the request is not sent again.
 */
package com.ralviria.hdcamera;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.hdcamera.c.ImageGridAdapter;
import com.ralviria.hdcamera.ultils.GalleryStore;

import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity {

    private GridView imageGrid;

    private TextView emptyText;

    private ImageView backButton;

    private ImageGridAdapter imageAdapter;

    /**
     * Set only on a denied request result and never reset here, so it lasts for the life of this
     * activity instance.
     */
    private boolean storageDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        getSupportActionBar().hide();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on each resume means that returning from another screen reloads and re-sorts
        // the images.
        setupGallery();
    }

    private void setupGallery() {
        emptyText = (TextView) findViewById(R.id.txtNoImageFound);
        imageGrid = (GridView) findViewById(R.id.gridview);

        // Runs before the size test, so when access is held the list is reloaded first and the
        // visibility choice sees its fresh contents.
        checkStoragePermission();

        if (GalleryStore.images.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);

        } else {
            emptyText.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);

        }

        backButton = (ImageView) findViewById(R.id.ivBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Sorting in place and then reversing gives descending natural order of the element type.
        // This reorders the shared list itself, which the adapter below is given.
        Collections.sort(GalleryStore.images);
        Collections.reverse(GalleryStore.images);

        imageAdapter = new ImageGridAdapter(this, GalleryStore.images);
        imageGrid.setAdapter(imageAdapter);
    }

    //grant permission necessary
    private void checkStoragePermission() {
        // Below API 23, permissions are granted at install time, so the images are loaded
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                reloadImages();
            } else {
                // Repeats the check already made above, so the request is sent whenever the
                // permission is missing, unless the user denied it on this screen.
                hasStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasStoragePermission != PackageManager.PERMISSION_GRANTED && !storageDenied) {
                    // Request code 5 must match the case handled in onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                }
            }
        } else {
            reloadImages();
        }
    }

    private void reloadImages() {
        // Clearing first means the list holds only what this load adds.
        GalleryStore.images.clear();
        GalleryStore.load();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // An interrupted request gives an empty result, taken as a denial. A denial is not
                // asked again at once nor on resume, so the screen shows what it has.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    reloadImages();

                } else {
                    storageDenied = true;
                }
                break;
        }
    }
}
