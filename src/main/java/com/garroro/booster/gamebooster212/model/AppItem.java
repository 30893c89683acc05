/*
 * Plain mutable holder for one app row. Only modeId and checked change after construction: the
 * first by a mode choice and the second by the picker.
 */
package com.garroro.booster.gamebooster212.model;

/**
 * An installed app as a row of the grid: its label, package, apk size for people, the id of its
 * mode (0 when it has none) and whether it is checked while apps are picked.
 */
public class AppItem {

    private String name;
    private String packageName;
    private String size;
    /**
     * Either one of the BoostSettings ids or 0.
     */
    private int modeId;
    /**
     * False until it is set. The picker sets it from the stored list, and saveChecked reads it.
     */
    private boolean checked;

    public AppItem(String name, String packageName, String size, int modeId) {
        this.name = name;
        this.packageName = packageName;
        this.size = size;
        this.modeId = modeId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
