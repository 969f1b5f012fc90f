/*
 * Static helpers for the camera screens: asking the media scanner to index a file, showing or
 * hiding views, running view animations, opening the app's Play Store page, a rate dialog shown
 * until accepted, and switching the camera torch. The rate dialog keeps its "check" flag in the
 * same "applecamera" preferences file that AppPrefs uses.
 */
package com.ralviria.hdcamera.ultils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AppUtils {


    /**
     * Asks the system media scanner to index the file at uri, so galleries can list it.
     */
    public static void sendScanBroadcast(Context context, Uri uri){
        Intent i=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        i.setData(uri);
        context.sendBroadcast(i);
    }


    /**
     * GONE also removes the view from layout, unlike INVISIBLE, which keeps its space.
     */
    public static void hideView(View view,int direction){
        view.setVisibility(View.GONE);
    }

    public static  void showView(View view,int direction){
        view.setVisibility(View.VISIBLE);
    }


    /**
     * directionAnimation is an animation resource id, loaded fresh on each call.
     */
    public static void startViewAnimation(Context context,View view,int directionAnimation){
        view.startAnimation(AnimationUtils.loadAnimation(context, directionAnimation));
    }



    public static void openPlayStore(Context context) {
        try {
            // The market: URI targets this app's own package. If no app handles it, the exception
            // is printed and nothing opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showRateDialog(final Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("applecamera",Context.MODE_PRIVATE).edit();
        // check stays 0 until the user taps Yes, so the dialog shows on every call until then.
        int check = context.getSharedPreferences("applecamera",Context.MODE_PRIVATE).getInt("check",0);
        if (check ==0){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Please go to the Play Store and rate your 5 favorite apps");
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Later sends the user to the home screen and then ends the whole process with
                    // System.exit, without storing the flag.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(startMain);
                    System.exit(0);
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is stored before the store opens, so the dialog stays off even if
                    // the store cannot be opened.
                    editor.putInt("check", 1);
                    editor.commit();
                    openPlayStore(context);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Six labels, indices 0 to 5, alternating 16:9 and 4:3, with the (Default) entry at index 4.
     */
    public static String[] resolutionLabels = new String[]{
            "2M pixels(16:9) ", "3M pixels(4:3) ",
            "4M pixels(16:9) ", "5M pixels(4:3) ",
            "6M pixels(16:9)(Default) ", "8M pixels(4:3) "};
    public static void setTorch(boolean turnOn, Camera camera) {
        // The camera must already be open. The new flash mode takes effect only once the edited
        // parameters are written back with setParameters.
        Camera.Parameters parameters = camera.getParameters();
        if (turnOn) {
            Log.i("info", "torch is turn on!");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } else {
            Log.i("info", "torch is turn off!");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
