package com.ralviria.hdcamera.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ralviria.hdcamera.ultils.ApiClient;

/**
 * Posts the app name and the device token, run as execute(appName, token), to the app's server.
 * The answer is only logged.
 */
public class SendTokenTask extends AsyncTask<String, Void, Void> {

    /**
     * The context is not kept.
     */
    public SendTokenTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... params) {
        // Both values are percent-encoded so an & or = inside them cannot split the form. The
        // callbacks run on this background thread, so they only log.
        ApiClient.request("app_name=" + Uri.encode(params[0]) + "&device_token=" + Uri.encode(params[1]),
                "register_token", true, new ApiClient.ResponseCallback() {
                    public void onSuccess(int statusCode, String response) {
                        Log.i("SendTokenTask", statusCode + " " + response);
                    }

                    public void onFailure(int statusCode, String errorResponse) {
                        Log.w("SendTokenTask", statusCode + " " + errorResponse);
                    }
                });
        return null;
    }
}
