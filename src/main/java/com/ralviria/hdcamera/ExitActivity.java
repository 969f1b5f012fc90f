/*
 * Shows an exit screen with a grid of other apps and Yes/No buttons. The app list lives in three
 * parallel static lists in AppStorage (icons, names, links), which stay filled after this screen
 * closes. On first use they are filled by a network request on a background thread, and
 * showAppList then binds them to the grid. Tapping a grid item opens that entry's link, Yes closes
 * this screen, and No goes back to MainActivity. Back needs two presses within two seconds to
 * leave.
 */
package com.ralviria.hdcamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.hdcamera.c.AppGridAdapter;
import com.ralviria.hdcamera.ultils.ApiClient;
import com.ralviria.hdcamera.ultils.AppStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {

    private GridView appGrid;

    private TextView yesButton, noButton;

    boolean backPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getSupportActionBar().hide();

        appGrid = (GridView) findViewById(R.id.gvAppList);

        // Only the icon list's size is tested, so a filled cache skips the request entirely on
        // later visits.
        if (AppStorage.appIcons.size() > 0) {
            showAppList();
        } else {
            fetchAppList();
        }

        setupButtons();
    }

    private void setupButtons() {
        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goToHome = new Intent(getApplicationContext(), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are removed and it is brought to the front.
                goToHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(goToHome);
                finish();

            }
        });
    }

    private void fetchAppList() {
        // Clearing all three lists before filling makes the new entries start at index 0 in each,
        // so the same index refers to one app across the lists.
        AppStorage.appIcons.clear();
        AppStorage.appNames.clear();
        AppStorage.appLinks.clear();


        // The request is started from a new thread rather than the main thread.
        Thread fetchAppList = new Thread(new Runnable() {
            public void run() {
                ApiClient.request("", "photovideo_splash2/401/2", false, new ApiClient.ResponseCallback() {
                    public void onSuccess(int statusCode, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);

                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // The response must be an object whose "data" array holds objects with
                            // string fields app_name, app_link and app_icon. A missing field makes
                            // getString throw, which ends the loop; entries added before it stay
                            // in the lists, and showAppList is not called.
                            JSONArray apps = responseObj.getJSONArray("data");
                            for (int i = 0; i < apps.length(); i++) {
                                JSONObject app = apps.getJSONObject(i);
                                String app_name = app.getString("app_name");
                                String app_url = app.getString("app_link");
                                String app_icon = app.getString("app_icon");
                                System.out.println("photo_url -" + app_name);
                                System.out.println("photo_url -" + app_url);
                                System.out.println("photo_url -" + app_icon);
                                // Each loop pass appends one entry to each list so the indexes
                                // stay aligned.
                                AppStorage.appIcons.add(app_icon);
                                AppStorage.appNames.add(app_name);
                                AppStorage.appLinks.add(app_url);
                            }

                            // Reached from the callback, possibly off the main thread, which is
                            // why showAppList posts setAdapter through runOnUiThread.
                            showAppList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the lists stay cleared, so the next time this screen is created
                    // the fetch runs again.
                    public void onFailure(int statusCode, String errorResponse) {

                    }
                });
            }
        }
        );

        fetchAppList.start();
    }

    private void showAppList() {
        final AppGridAdapter appAdapter = new AppGridAdapter(this, AppStorage.appLinks, AppStorage.appIcons, AppStorage.appNames);

        // On the main thread, runOnUiThread runs the block at once, so this works for both
        // callers.
        runOnUiThread(new Runnable() {
            public void run() {
                appGrid.setAdapter(appAdapter);
            }
        });

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position indexes appLinks directly, which relies on the grid order
                // matching the list order.
                Uri appUri = Uri.parse(AppStorage.appLinks.get(position));
                // ACTION_VIEW lets the system pick an app for the stored link. If none can handle
                // it, the catch below shows a toast.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, appUri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, a first press at 0 s sets the flag, and a second press at 1.5 s exits. A
        // second press at 2.5 s finds the flag already reset and prompts again.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is bound to the main thread's looper, since onBackPressed runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }
}
