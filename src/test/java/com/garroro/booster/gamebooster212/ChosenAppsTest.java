/*
 * Checks that the chosen grid shows only the stored packages that are installed, in their stored
 * order, with their labels, app icons and mode icons.
 */
package com.garroro.booster.gamebooster212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.P8games.Game.booster.R;
import com.bumptech.glide.Glide;
import com.garroro.booster.gamebooster212.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChosenAppsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void showsTheStoredAppsThatAreInstalledWithTheirModeIcons() throws Exception {
        Host.install("com.example.alpha", "Alpha", 0);
        Host.install("com.example.beta", "Beta", 0);
        // com.example.gone is never installed, so it is dropped and Beta moves up to position 1.
        PrefsUtil.putString(Host.app(), "app_selected", "com.example.alpha;com.example.gone;com.example.beta;");
        // Only Beta gets a mode, and Alpha keeps 0.
        PrefsUtil.putInt(Host.app(), "mode_com.example.beta", 2);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApps);

        assertEquals(2, grid.getAdapter().getItemCount());
        ImageView betaMode = grid.getChildAt(1).findViewById(R.id.imgModeMain);
        ImageView alphaIcon = grid.getChildAt(0).findViewById(R.id.imgIconAppMain);
        // Both drawables come through Glide, so the main looper is run until they arrive.
        Host.idleUntil(() -> betaMode.getDrawable() != null && alphaIcon.getDrawable() != null);
        assertNotNull(alphaIcon.getDrawable());
        assertEquals("Alpha", ((TextView) grid.getChildAt(0).findViewById(R.id.txtNameGameMain)).getText().toString());
        assertEquals("Beta", ((TextView) grid.getChildAt(1).findViewById(R.id.txtNameGameMain)).getText().toString());
        // Balanced blue is expected at the centre of Beta's mode icon.
        assertEquals(0xFF1976D2, Host.centreColour(betaMode));
        // Alpha has no mode, and centreColour gives 0 when the view shows no bitmap.
        assertEquals(0, Host.centreColour(grid.getChildAt(0).findViewById(R.id.imgModeMain)));
    }
}
