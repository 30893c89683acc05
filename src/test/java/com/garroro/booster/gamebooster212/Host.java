/*
 * Static helpers shared by the tests. They install fake packages on Robolectric's package manager,
 * poll the main looper for Glide's background loads, find a grid row by its app name, and read an
 * icon's centre pixel. install has to run before MainActivity is built, because the activity reads
 * the installed packages in onCreate.
 */
package com.garroro.booster.gamebooster212;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.P8games.Game.booster.R;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's side of the tests: apps installed on the device, and waiting for the main looper.
 */
final class Host {

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs an enabled app with an icon, as the device would have it.
     */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label goes into nonLocalizedLabel, which getApplicationLabel returns, so rows read
        // the given name.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Marked enabled, and it stays so until a test disables it.
        info.applicationInfo.enabled = true;
        shadowOf(app().getPackageManager()).installPackage(info);
        // A plain black icon, so the app icon view has something to load.
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xFF000000));
    }

    /**
     * Runs the main looper until the condition holds; Glide posts its results from its own threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds with a 10 ms sleep each, about 2 seconds in all. The sleep gives
        // Glide's threads time to post their results.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle delivers results posted during the last sleep, even when the condition
        // already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row of the grid that shows this app name, or null.
     */
    static View row(RecyclerView grid, String name) {
        // Only laid-out children are searched, so rows scrolled out of view are not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView nameView = grid.getChildAt(i).findViewById(R.id.txtNameGameMain);
            if (nameView.getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The colour at the centre of the bitmap an ImageView shows, or 0 when it shows none.
     */
    static int centreColour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads the centre pixel as a packed ARGB int, for example the pixel at (50, 50) in a 100
        // by 100 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
