/*
 * Robolectric tests of giving a mode to a chosen app. They check that the mode picked in the
 * dialog shows on the row and survives a new activity, that a row without a mode shows no icon
 * after another row is deleted, and that a reused grid cell ends up with the icon of its last
 * bind. Mode icons are compared by their centre colour, and since Glide loads them off the main
 * thread every check waits first.
 */
package com.garroro.booster.gamebooster212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.P8games.Game.booster.R;
import com.bumptech.glide.Glide;
import com.garroro.booster.gamebooster212.adapter.ImageGridAdapter;
import com.garroro.booster.gamebooster212.model.BoostSettings;
import com.garroro.booster.gamebooster212.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplyModeTest {

    /**
     * Expected centre colours of the Game and Balanced mode icons.
     */
    private static final int GAME_RED = 0xFFD32F2F;
    private static final int BALANCED_BLUE = 0xFF1976D2;

    /**
     * Glide keeps global state between tests, so it is torn down after each one.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static int modeColour(MainActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rvApps);
        // Needs the Alpha row to be laid out, because row returns null otherwise and this call
        // then throws.
        ImageView mode = Host.row(grid, "Alpha").findViewById(R.id.imgModeMain);
        // Waits because Glide sets the drawable only after its background load is posted back to
        // the main looper.
        Host.idleUntil(() -> mode.getDrawable() != null);
        return Host.centreColour(mode);
    }

    @Test
    public void theTappedModeIsGivenToTheAppAndKept() throws Exception {
        Host.install("com.example.alpha", "Alpha", 0);
        // Stored exactly as MainActivity writes it, with the trailing ';'.
        PrefsUtil.putString(Host.app(), "app_selected", "com.example.alpha;");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApps);

        Host.row(grid, "Alpha").findViewById(R.id.rlClick).performClick();
        // rlApplyMode in the row's option dialog opens the mode dialog, and the main looper has to
        // idle before that dialog appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog modeDialog = ShadowDialog.getLatestDialog();
        RecyclerView modes = modeDialog.findViewById(R.id.rvModes);
        assertEquals(3, modes.getAdapter().getItemCount());
        // Position 1 is Balanced, which has id 2.
        modes.getChildAt(1).findViewById(R.id.rlView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(modeDialog.isShowing());
        assertEquals(BALANCED_BLUE, modeColour(activity));
        // A second activity reads the mode back from preferences, which shows that it was stored
        // and not only set in memory.
        assertEquals(BALANCED_BLUE, modeColour(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void aRowWithoutAModeShowsNoModeIconAfterTheRowAboveIsDeleted() throws Exception {
        Host.install("com.example.alpha", "Alpha", 0);
        Host.install("com.example.beta", "Beta", 0);
        PrefsUtil.putString(Host.app(), "app_selected", "com.example.alpha;com.example.beta;");
        PrefsUtil.putInt(Host.app(), "mode_com.example.alpha", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApps);
        assertEquals(GAME_RED, modeColour(activity));

        Host.row(grid, "Alpha").findViewById(R.id.rlClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        // The condition is always false, so this waits the full 200 rounds (about 2 s) to let any
        // late Glide result land on the reused row.
        Host.idleUntil(() -> false);

        // Beta has no mode, so any drawable here could only be left over from Alpha's row.
        assertNull(((ImageView) Host.row(grid, "Beta").findViewById(R.id.imgModeMain)).getDrawable());
    }

    @Test
    public void aRecycledModeCellShowsItsOwnIconNotAnEarlierLoad() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageGridAdapter adapter = new ImageGridAdapter(activity, BoostSettings.ICON_IDS);
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder((RecyclerView) activity.findViewById(R.id.rvApps), 0);
        ImageView image = cell.itemView.findViewById(R.id.imgImage);
        // Binds position 1 and waits for its icon, then rebinds 0 and then 1 at once. The cell
        // must end up blue even if the load for position 0 finishes last.
        adapter.onBindViewHolder(cell, 1);
        Host.idleUntil(() -> image.getDrawable() != null);

        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        Host.idleUntil(() -> false);

        assertEquals(BALANCED_BLUE, Host.centreColour(image));
    }
}
