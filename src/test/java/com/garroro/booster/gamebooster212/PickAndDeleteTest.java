/*
 * Robolectric tests that drive MainActivity's app grid through its Add/Save button and its per-row
 * delete dialog. Each test installs fake packages through Host, builds the activity, and presses
 * views through press so that queued main-thread work runs. The tests then check the button label,
 * the row count, and the semicolon-terminated package list stored under "app_selected".
 */
package com.garroro.booster.gamebooster212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.P8games.Game.booster.R;
import com.bumptech.glide.Glide;
import com.garroro.booster.gamebooster212.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickAndDeleteTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton, so resetting it after each test stops
        // image-loading state from one test carrying into the next.
        Glide.tearDown();
    }

    private static void press(View view) {
        view.performClick();
        // Idling the main looper runs work posted by the click, such as adapter updates or showing
        // a dialog, before the next assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksTheCheckedNonSystemAppsAndSavesThem() {
        Host.install("com.example.alpha", "Alpha", 0);
        Host.install("com.example.beta", "Beta", 0);
        Host.install("com.example.gamma", "Gamma", 0);
        // The system-flagged package is the control case: four installs must give three rows in
        // pick mode, and no row labelled System.
        Host.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApps);
        Button add = activity.findViewById(R.id.btnAdd);

        press(add);
        assertEquals("Save", add.getText().toString());
        assertEquals(3, grid.getChildCount());
        assertNull(Host.row(grid, "System"));
        assertEquals(View.VISIBLE, Host.row(grid, "Alpha").findViewById(R.id.cbMain).getVisibility());
        press(Host.row(grid, "Alpha").findViewById(R.id.cbMain));
        press(Host.row(grid, "Gamma").findViewById(R.id.cbMain));
        press(add);

        assertEquals("Add", add.getText().toString());
        // Each saved package ends with a semicolon, so picking Alpha then Gamma stores
        // "com.example.alpha;com.example.gamma;".
        assertEquals("com.example.alpha;com.example.gamma;", PrefsUtil.getString(activity, "app_selected", ""));
        assertEquals(2, grid.getChildCount());
        assertNotNull(Host.row(grid, "Alpha"));
        assertNotNull(Host.row(grid, "Gamma"));

        press(add);
        // In the second pick round, pressing Alpha's box again drops it from the saved list,
        // leaving only gamma and one row.
        press(Host.row(grid, "Alpha").findViewById(R.id.cbMain));
        press(add);
        assertEquals("com.example.gamma;", PrefsUtil.getString(activity, "app_selected", ""));
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void deleteTakesTheAppOutOfTheListAndEndsItsBackgroundProcesses() {
        Host.install("com.example.alpha", "Alpha", 0);
        Host.install("com.example.beta", "Beta", 0);
        Host.install("com.example.gamma", "Gamma", 0);
        // Seeding the preference before the activity is built makes all three apps appear as rows
        // at startup, without a pick round.
        PrefsUtil.putString(Host.app(), "app_selected", "com.example.alpha;com.example.beta;com.example.gamma;");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApps);

        press(Host.row(grid, "Beta").findViewById(R.id.rlClick));
        // Clicking the row opens a dialog, and getLatestDialog returns that dialog so its delete
        // item can be pressed.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete));

        assertEquals(2, grid.getChildCount());
        assertNull(Host.row(grid, "Beta"));
        assertEquals("com.example.alpha;com.example.gamma;", PrefsUtil.getString(activity, "app_selected", ""));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The ActivityManager shadow records the package whose background processes were killed,
        // so this shows that delete ended Beta's processes.
        assertEquals("com.example.beta", shadowOf(am).getBackgroundPackage());
    }
}
