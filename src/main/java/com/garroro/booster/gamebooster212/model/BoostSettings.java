/*
 * Value object for one mode, plus the fixed table of three modes. The id, name and icon index are
 * set here, and the six mode values are text keys or percentages. Three of those values come from
 * string resources, so they follow the device's language.
 */
package com.garroro.booster.gamebooster212.model;

import android.content.Context;

import com.P8games.Game.booster.R;

import java.util.Arrays;
import java.util.List;

/**
 * A mode: what a boost sets. The six values are the ones that AppListAdapter.BoostTask compares.
 */
public class BoostSettings {

    /**
     * One icon per mode; a mode's iconIndex points into it.
     */
    public static final int[] ICON_IDS = {R.drawable.mode_game, R.drawable.mode_balanced, R.drawable.mode_normal};

    /**
     * MainActivity stores this value per package, and rows match it back to a mode.
     */
    public int id;
    public String name;
    /**
     * Index into ICON_IDS, from 0 to 2 here. ApplyModeDialog uses it to pick each mode's drawable.
     */
    public int iconIndex;
    public String mobileDataMode;
    public String bluetoothMode;
    public String brightnessMode;
    public String rotationMode;
    public String backupMode;
    public String soundMode;

    public BoostSettings(int id, String name, int iconIndex, String mobileDataMode, String bluetoothMode,
                         String brightnessMode, String rotationMode, String backupMode, String soundMode) {
        this.id = id;
        this.name = name;
        this.iconIndex = iconIndex;
        this.mobileDataMode = mobileDataMode;
        this.bluetoothMode = bluetoothMode;
        this.brightnessMode = brightnessMode;
        this.rotationMode = rotationMode;
        this.backupMode = backupMode;
        this.soundMode = soundMode;
    }

    /**
     * The modes that can be given to an app. Ids start at 1, so an app's mode id 0 means none.
     */
    public static List<BoostSettings> modes(Context context) {
        // Builds a new list on each call. Arrays.asList makes it fixed in size, so callers cannot
        // add modes to it or remove them.
        return Arrays.asList(
                new BoostSettings(1, "Game", 0, "mobidata_off", "bluetooth_off", "100%",
                        "rotation_off", "backup_off", context.getString(R.string.title_off)),
                new BoostSettings(2, "Balanced", 1, "mobidata_on", "bluetooth_on", "50%",
                        "rotation_on", "backup_on", context.getString(R.string.vibrate)),
                new BoostSettings(3, "Normal", 2, "mobidata_on", "bluetooth_on",
                        context.getString(R.string.title_auto_brigh), "rotation_on", "backup_on",
                        context.getString(R.string.title_on)));
    }
}
