/*
 * Launcher screen that starts the registration service and sends its two buttons to the camera or
 * to the saved creations; back goes to the exit screen instead of closing the app.
 */
package com.ralviria.hdcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralviria.hdcamera.gcm_notification.RegistrationIntentService;

/**
 * The launcher: starts token registration and opens the camera or My creations.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs in onCreate, so the service is started again each time this activity is created.
        startService(new Intent(this, RegistrationIntentService.class));
        findViewById(R.id.btnCamera).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnCamera opens My creations; only these two buttons have this
        // listener.
        if (v.getId() == R.id.btnCamera) {
            startActivity(new Intent(this, MainCameraActivity.class));
        } else {
            startActivity(new Intent(this, MyCreationActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        // Finishing removes the launcher from the back stack, so going back from the exit screen
        // does not return here.
        finish();
    }
}
