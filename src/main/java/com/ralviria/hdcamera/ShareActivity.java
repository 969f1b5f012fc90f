/*
 * Shows the picture at the path passed in the launching intent and shares that same path when the
 * button is tapped.
 */
package com.ralviria.hdcamera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralviria.hdcamera.ultils.FilterUtils;

/**
 * Shows the picture whose path comes in the extra "image" and shares it.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Final so the click listener below can capture it.
        final String path = getIntent().getStringExtra("image");
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterUtils.shareImage(path, ShareActivity.this);
            }
        });
    }
}
