/*
 * Settings screen that reads and writes camera options in AppPrefs. The touch-to-capture and sound
 * checkboxes are loaded from preferences before their listeners are attached, and each change is
 * saved at once. The location checkbox only updates itself. Photo size is chosen from a bottom
 * dialog listing AppUtils.resolutionLabels, and the list position is stored as the size index. A
 * rate row opens the app's store page, and leaving by the back image or the back key plays slide
 * animations.
 */
package com.ralviria.hdcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.hdcamera.c.PhotoSizeAdapter;
import com.ralviria.hdcamera.ultils.AppPrefs;
import com.ralviria.hdcamera.ultils.AppUtils;

public class SettingIOSActivity extends Activity implements View.OnClickListener {

    private CheckBox touchPhotoCheck, soundCheck, locationCheck;

    private LinearLayout photoSizeLayout, rateAppLayout, savePathLayout;

    private TextView sizeValueText;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);

        touchPhotoCheck = (CheckBox) findViewById(R.id.cbTouchTakePhoto);
        soundCheck = (CheckBox) findViewById(R.id.cbSound);
        locationCheck = (CheckBox) findViewById(R.id.cbLocation);

        photoSizeLayout = (LinearLayout) findViewById(R.id.llPhotoSize);
        rateAppLayout = (LinearLayout) findViewById(R.id.llRateApp);
        savePathLayout = (LinearLayout) findViewById(R.id.llSavepath);

        sizeValueText = (TextView) findViewById(R.id.tvSizeValue);

        // Runs before the listeners are attached, so setting the initial states does not write
        // back to preferences.
        syncCheckBoxes();
        touchPhotoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean value) {
                AppPrefs.setTouchTakeCamera(SettingIOSActivity.this, value);
                // Setting a box to the value it already holds does not fire the listener again.
                touchPhotoCheck.setChecked(value);
            }
        });

        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean value) {
                AppPrefs.setSoundTakeCamera(SettingIOSActivity.this, value);
                soundCheck.setChecked(value);
            }
        });

        locationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean value) {
                // Its state is not written to AppPrefs, so it starts unchecked on each creation
                // unless the layout sets it.
                locationCheck.setChecked(value);
            }
        });

        photoSizeLayout.setOnClickListener(this);
        savePathLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);

        // The stored size is used directly as an index into resolutionLabels, so it must lie
        // within that array.
        sizeValueText.setText(AppUtils.resolutionLabels[AppPrefs.getPhotoSize(this)]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                // The back image uses the left-in/right-out pair, while the hardware back key uses
                // the right-in/left-out pair.
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.llPhotoSize:
                showPhotoSizeDialog();
                break;
            case R.id.llRateApp:
                rateApp();
                break;
            default:
                break;
        }
    }

    private void syncCheckBoxes() {

        if (AppPrefs.isTouchTakeCamera(this)) {
            touchPhotoCheck.setChecked(true);
        } else {
            touchPhotoCheck.setChecked(false);
        }

        if (AppPrefs.isSoundTakeCamera(this)) {
            soundCheck.setChecked(true);
        } else {
            soundCheck.setChecked(false);
        }
    }

    public void rateApp() {
        try {
            // Tries the store app's market scheme first. If no app handles it, the catch opens the
            // store's web page for the same package.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }

    public void showPhotoSizeDialog() {
        final Dialog dialog = new Dialog(SettingIOSActivity.this);
        // requestFeature has to be called before setContentView adds content to the dialog window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ll_photo_size);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ListView sizeList = (ListView) dialog.findViewById(R.id.lvPhotoSize);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnHuy);

        sizeList.setAdapter(new PhotoSizeAdapter(this, AppUtils.resolutionLabels));

        sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                // The list position is both the saved value and the label index, so the order of
                // resolutionLabels defines what each stored number means.
                AppPrefs.setPhotoSize(SettingIOSActivity.this, which);
                sizeValueText.setText(AppUtils.resolutionLabels[which]);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own background show, with the dialog
        // placed at the bottom using its animation style.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.dialog_animation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, the key event is still passed to super, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }

}
