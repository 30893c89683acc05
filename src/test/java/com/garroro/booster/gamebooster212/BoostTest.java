/*
 * Robolectric tests of the boost path from a chosen app's row: the row's option dialog, then the
 * press dialog, then the booster dialog. After these the mode is applied, background apps are
 * ended and the app is launched. setUp installs Alpha with a launcher activity and mode 1, plus a
 * system app, and makes AsyncTasks run inline. Each test sets the device state that a mode should
 * change, boosts, lets 500 ms of main-looper time pass, and then checks the settings, ringer,
 * sync, dialog and started activity.
 */
package com.garroro.booster.gamebooster212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.P8games.Game.booster.R;
import com.bumptech.glide.Glide;
import com.garroro.booster.gamebooster212.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so a boost's background step finishes within
        // the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.install("com.example.alpha", "Alpha", 0);
        // A system app, which the picker leaves out.
        Host.install("com.example.system", "System", android.content.pm.ApplicationInfo.FLAG_SYSTEM);
        // Gives Alpha a MAIN/LAUNCHER activity so that a launch intent can be found for it.
        ComponentName main = new ComponentName("com.example.alpha", "com.example.alpha.Main");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        PrefsUtil.putString(Host.app(), "app_selected", "com.example.alpha;");
        // Mode 1 is Game.
        PrefsUtil.putInt(Host.app(), "mode_com.example.alpha", 1);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        // Resets the executor override so that it does not carry over into other tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Builds a fresh activity and boosts Alpha on it.
     */
    private Dialog boost() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return boost("Alpha");
    }

    /**
     * Boosts the named app on the activity already shown.
     */
    private Dialog boost(String name) {
        RecyclerView grid = activity.findViewById(R.id.rvApps);
        Host.row(grid, name).findViewById(R.id.rlClick).performClick();
        // rlBooster in the row's option dialog opens the press dialog, whose name field is checked
        // against the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlBooster).performClick();
        Dialog press = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) press.findViewById(R.id.txtNameApp)).getText().toString());
        // Tapping the icon in the press dialog starts the boost, and the booster dialog it shows
        // is taken as the latest one.
        press.findViewById(R.id.imgIconAppPress).performClick();
        Dialog booster = ShadowDialog.getLatestDialog();
        // Runs whatever the tap posted to the main looper before the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return booster;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void boostAppliesTheModeEndsBackgroundAppsAndLaunchesTheApp() {
        // Access is granted so that the boost goes ahead instead of showing the policy dialog.
        shadowOf(notifications()).setNotificationPolicyAccessGranted(true);
        // Puts bluetooth, sync and rotation into the state that Game mode turns off, so each later
        // assertion shows a change.
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        ContentResolver resolver = Host.app().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);

        Dialog booster = boost();
        TextView percent = booster.findViewById(R.id.txtPercentBoosting);
        // Part-way through, the text is a non-zero whole number followed by " %". For example "37
        // %" matches and "0 %" does not.
        assertTrue(percent.getText().toString().matches("[1-9]\\d* %"));
        assertTrue(booster.findViewById(R.id.imv_Rocker).getPaddingBottom() > 0);
        // 500 ms of looper time lets the percentage reach 100% and the dialog close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("100%", percent.getText().toString());
        assertFalse(booster.isShowing());
        assertEquals("com.example.alpha",
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
        // Game's mobidata_off, bluetooth_off, 100%, rotation_off, backup_off and "off" sound are
        // checked as wi-fi, bluetooth, brightness, rotation, master sync and ringer below.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(((WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        // For the "100%" value the test expects brightness 254, and for "50%" it expects 127, half
        // of 254.
        assertEquals(254, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                ((AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    @Test
    public void balancedModeTakesTheOnBranchesAndVibrates() {
        shadowOf(notifications()).setNotificationPolicyAccessGranted(true);
        // Alpha is switched to Balanced before the activity is built, since toItem reads the id at
        // that point.
        PrefsUtil.putInt(Host.app(), "mode_com.example.alpha", 2);
        ((WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-fi and rotation start off, so Balanced's on values show as changes.
        ContentResolver resolver = Host.app().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);

        boost();

        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(((WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        // Balanced's sound value is the vibrate string, which is expected as vibrate mode.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE,
                ((AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    @Test
    public void aDisabledAppIsNotLaunched() {
        shadowOf(notifications()).setNotificationPolicyAccessGranted(true);
        // A disabled app has no launch to start, so the boost ends with no activity started.
        Host.app().getPackageManager().setApplicationEnabledSetting("com.example.alpha",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        Dialog booster = boost();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertFalse(booster.isShowing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void boostWithoutPolicyAccessAsksForItAndOpensItsSettings() {
        // Access is not granted here, so the boost shows the policy dialog as the latest dialog.
        boost();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.btnOpenSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(policy.isShowing());
        // The host is expected to open this settings action when the dialog's button is pressed.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(Host.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void anAppWithoutAModeOrLauncherGetsNoEarlierTappedModeAndNoLaunch() {
        shadowOf(notifications()).setNotificationPolicyAccessGranted(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Beta has no launcher activity and no stored mode.
        Host.install("com.example.beta", "Beta", 0);
        PrefsUtil.putString(Host.app(), "app_selected", "com.example.alpha;com.example.beta;");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApps);
        // Opening and then cancelling Alpha's options first checks that this earlier tap leaves no
        // mode behind for Beta.
        Host.row(grid, "Alpha").findViewById(R.id.rlClick).performClick();
        ShadowDialog.getLatestDialog().cancel();

        Dialog booster = boost("Beta");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Beta's mode is 0, so bluetooth stays as it was enabled above.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(booster.isShowing());
        // Beta has no launcher activity, so nothing is started.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
