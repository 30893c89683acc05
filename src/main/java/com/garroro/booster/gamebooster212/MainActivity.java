/*
 * Keeps a chosen set of installed apps and shows it in a two-column grid, swapping the same
 * RecyclerView between the chosen list and a checkbox picker of all non-system apps. The pickApps
 * field decides which one is shown: while it is null the chosen list is up and the one button
 * opens the picker, and otherwise the button saves. The choices persist through PrefsUtil as one
 * package string plus one int mode id per package. The mode list is built once in onCreate and
 * shared by both adapters, and a mode picked from any row comes back through onOptionChosen.
 */
package com.garroro.booster.gamebooster212;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import com.P8games.Game.booster.R;
import com.garroro.booster.gamebooster212.adapter.AppListAdapter;
import com.garroro.booster.gamebooster212.model.AppItem;
import com.garroro.booster.gamebooster212.model.BoostSettings;
import com.garroro.booster.gamebooster212.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the chosen apps. The Add button lists the installed apps to pick from and then reads
 * Save, which stores the checked ones and shows the chosen list again.
 */
public class MainActivity extends AppCompatActivity implements AppListAdapter.OptionListener {

    private static final String KEY_SELECTED = "app_selected";
    /**
     * Prefix of the per-package int key: for com.example.beta the mode id sits under
     * "mode_com.example.beta", and reads give 0 when it was never written.
     */
    private static final String KEY_MODE_PREFIX = "mode_";

    private RecyclerView recyclerView;
    private Button addButton;
    private List<BoostSettings> modes;
    private AppListAdapter chosenAdapter;
    /**
     * The apps offered while picking; null while the chosen list is shown.
     */
    private List<AppItem> pickApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        modes = BoostSettings.modes(this);
        recyclerView = findViewById(R.id.rvApps);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // This adapter is kept in a field so that saveChecked can refill and reinstall it after
        // picking, instead of building a new one.
        chosenAdapter = createAdapter(loadChosenApps(), false);
        recyclerView.setAdapter(chosenAdapter);
        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickApps == null) {
                    showPicker();
                } else {
                    saveChecked();
                }
            }
        });
    }

    private AppListAdapter createAdapter(List<AppItem> apps, boolean showCheckboxes) {
        AppListAdapter adapter = new AppListAdapter(this, apps, showCheckboxes, modes, BoostSettings.ICON_IDS);
        adapter.setOptionListener(this);
        return adapter;
    }

    /**
     * The packages stored under "app_selected", each followed by ';' there.
     */
    private List<String> storedPackages() {
        // split drops trailing empty strings, so "a;b;" gives [a, b], while an empty stored value
        // gives one empty string. Arrays.asList returns a fixed-size list, so callers only read
        // it.
        return Arrays.asList(PrefsUtil.getString(this, KEY_SELECTED, "").split(";"));
    }

    /**
     * The stored packages that are still installed, in their stored order.
     */
    private List<AppItem> loadChosenApps() {
        List<AppItem> apps = new ArrayList<>();
        for (String packageName : storedPackages()) {
            // Skips the single empty entry that an empty stored value splits into.
            if (packageName.isEmpty()) {
                continue;
            }
            try {
                // A package that no longer resolves throws and is dropped, so a stored
                // "alpha;gone;beta;" shows only Alpha and Beta, still in that order.
                apps.add(toItem(getPackageManager().getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // no longer installed
            }
        }
        return apps;
    }

    private AppItem toItem(ApplicationInfo info) {
        // The size is the byte length of the apk at sourceDir, and 0 when there is no path.
        // formatShortFileSize turns it into short text for the row.
        long size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
        return new AppItem(getPackageManager().getApplicationLabel(info).toString(), info.packageName,
                Formatter.formatShortFileSize(this, size), PrefsUtil.getInt(this, KEY_MODE_PREFIX + info.packageName, 0));
    }

    private void showPicker() {
        // Read before the list is built so that apps already chosen start out checked.
        List<String> selected = storedPackages();
        pickApps = new ArrayList<>();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            // Leaves out system apps and this app itself. FLAG_SYSTEM has the bit value 1, so the
            // masked result is 1 exactly when the flag is set.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1 || info.packageName.equals(getPackageName())) {
                continue;
            }
            AppItem item = toItem(info);
            item.setChecked(selected.contains(info.packageName));
            pickApps.add(item);
        }
        // The picker gets a fresh checkbox adapter each time, while the chosen adapter is left as
        // it is for the return.
        recyclerView.setAdapter(createAdapter(pickApps, true));
        addButton.setText(R.string.title_save);
    }

    private void saveChecked() {
        // Only checked items are written, so unchecking every app stores an empty string and the
        // chosen grid comes back empty.
        StringBuilder selected = new StringBuilder();
        for (AppItem item : pickApps) {
            if (item.isChecked()) {
                selected.append(item.getPackageName()).append(';');
            }
        }
        PrefsUtil.putString(this, KEY_SELECTED, selected.toString());
        // Cleared before the reload so that the next tap on the button opens the picker again.
        pickApps = null;
        chosenAdapter.setApps(loadChosenApps());
        recyclerView.setAdapter(chosenAdapter);
        addButton.setText(R.string.title_add);
    }

    @Override
    public void onOptionChosen(AppItem item, BoostSettings mode) {
        // The in-memory id drives the redraw, and putInt makes it survive a restart, where toItem
        // reads it back.
        item.setModeId(mode.id);
        PrefsUtil.putInt(this, KEY_MODE_PREFIX + item.getPackageName(), mode.id);
        // Refreshes whichever adapter is current, since both adapters get this activity as their
        // option listener.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
