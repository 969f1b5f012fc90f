/*
 * Robolectric test of the launcher screen. On setup it starts the registration service. Its
 * buttons open the camera and creation screens, and back opens the exit screen and finishes this
 * one.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralviria.hdcamera.gcm_notification.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsRegistrationOpensScreensAndExitsThroughExitScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric keeps started services and started activities in separate queues, and each
        // getNext call takes the oldest entry. Reading the service first therefore does not
        // disturb the activity checks below.
        assertEquals(RegistrationIntentService.class.getName(),
                shadow.getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.btnCamera).performClick();
        assertEquals(MainCameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Back must both start ExitActivity and finish this activity.
        activity.onBackPressed();
        Intent exit = shadow.getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
