/*
 * Shows the saved apps as a grid of rows, each with its icon, name, a check circle and the icon of
 * its assigned boost mode, and runs a boost for the row the user taps. A row tap records
 * selectedPosition and launchPackage, opens the options dialog and copies the six mode strings of
 * the matching BoostSettings into adapter fields. From that dialog, Delete removes the app, Apply
 * mode hands the chosen BoostSettings to OptionListener, and Booster leads through a press dialog
 * to the booster dialog. The booster dialog starts BoostTask, which applies the copied modes,
 * kills background processes and then launches launchPackage. Every dialog path reads the fields a
 * row tap set, so a row tap must come first.
 */
package com.garroro.booster.gamebooster212.adapter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.P8games.Game.booster.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garroro.booster.gamebooster212.dialog.ApplyModeDialog;
import com.garroro.booster.gamebooster212.dialog.PolicyAccessDialog;
import com.garroro.booster.gamebooster212.model.AppItem;
import com.garroro.booster.gamebooster212.model.BoostSettings;
import com.garroro.booster.gamebooster212.task.BackgroundKiller;
import com.garroro.booster.gamebooster212.ui.RoundRectCornerImageView;
import com.garroro.booster.gamebooster212.util.PrefsUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The adapter is the click listener for every dialog button and the listener for both fragment
 * dialogs, so all of their results come back through onClick, onOptionChosen and
 * openPolicySettings.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder>
        implements View.OnClickListener, PolicyAccessDialog.PolicyAccessListener, ApplyModeDialog.ApplyModeListener {

    /**
     * A new Dialog is built each time one is shown, so these fields always refer to the latest
     * instance.
     */
    private Dialog optionsDialog, boosterDialog, pressDialog;
    private List<AppItem> apps;
    private boolean showCheckboxes;
    /**
     * Indexed by BoostSettings.iconIndex, not by row position.
     */
    private int[] iconIds;
    private List<BoostSettings> boostItems;
    private Context context;
    private OptionListener optionListener;
    private RelativeLayout boosterButton;
    private RelativeLayout applyModeButton;
    private RelativeLayout deleteButton;
    private RoundRectCornerImageView pressIcon, boosterIcon;
    private TextView nameText, sizeText, boosterNameText, boosterSizeText, percentText, boostingText;
    private ImageView rocketImage;
    /**
     * Holds the "app_selected" preference value, in which each package name is followed by ';', as
     * the pattern in removeSelectedApp expects.
     */
    private String selectedApps = "";
    /**
     * Index into apps of the last tapped row, read later by the dialogs and by onOptionChosen.
     */
    private int selectedPosition;
    private String launchPackage;
    /**
     * These mode strings are filled from the tapped row's BoostSettings and are read and then
     * emptied by BoostTask.
     */
    private String mobileDataMode = "";
    private String bluetoothMode = "";
    private String brightnessMode = "";
    private String rotationMode = "";
    private String backupMode = "";
    private String soundMode = "";
    private AudioManager audioManager;
    private Boolean pendingFlag;
    private WifiManager wifiManager;
    /**
     * Number of packages passed to killBackgroundProcesses in the current boost, also published as
     * the progress percent.
     */
    int killedCount = 0;

    /**
     * The apps list is kept by reference, so setApps and removeSelectedApp also change the
     * caller's list.
     */
    public AppListAdapter(Context context, List<AppItem> apps, boolean showCheckboxes, List<BoostSettings> boostItems, int[] iconIds) {
        this.context = context;
        this.apps = apps;
        this.showCheckboxes = showCheckboxes;
        this.boostItems = boostItems;
        this.iconIds = iconIds;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gridview, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppItem item = apps.get(position);

        // INVISIBLE rather than GONE keeps the check area's space, so rows keep the same layout in
        // both modes.
        holder.checkView.setVisibility(showCheckboxes ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder's pending icon load is cancelled and its icon cleared, so a row
        // without a matching mode shows none.
        Glide.with(context).clear(holder.modeTarget);
        holder.modeView.setImageDrawable(null);
        // The icon comes from iconIds at the matched setting's iconIndex; for example, a setting
        // with iconIndex 2 loads iconIds[2]. The target is stored on the holder so the next bind
        // can cancel it.
        for (int i = 0; i < boostItems.size(); i++) {
            if (item.getModeId() == boostItems.get(i).id) {
                holder.modeTarget = Glide.with(context).asBitmap().load(iconIds[boostItems.get(i).iconIndex]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    public void setBitmap(@NonNull Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        holder.modeView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        holder.nameView.setText(item.getName());
        try {
            // If the package is no longer installed, the exception is logged and no icon load is
            // started for this row.
            Drawable icon = context.getPackageManager().getApplicationIcon(item.getPackageName());
            Glide.with(context).load(icon).into(holder.iconView);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Separators appear on even positions only (0, 2, 4 and so on).
        if (position % 2 == 0) {
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.separatorView.setVisibility(View.INVISIBLE);
        }

        // The checked state lives in the AppItem, not in the view, so it survives recycling and is
        // read back on the next bind.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isChecked()) {
                    item.setChecked(false);
                    Glide.with(context).load(R.drawable.un_check_circle).into(holder.checkView);
                } else {
                    item.setChecked(true);
                    Glide.with(context).load(R.drawable.icon_check_2).into(holder.checkView);
                }
            }
        });

        // The check image is set from the item on every bind, after a pending load from a tap is
        // cancelled. Otherwise a recycled holder would keep the previous row's check state.
        Glide.with(context).clear(holder.checkView);
        if (item.isChecked()) {
            holder.checkView.setImageResource(R.drawable.icon_check_2);
        } else {
            holder.checkView.setImageResource(R.drawable.un_check_circle);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used here, and removeSelectedApp's full
                // refresh rebinds every row so these captured positions stay current.
                selectedPosition = position;
                launchPackage = item.getPackageName();
                showOptionsDialog();
                // Emptied first, so a row without a matching BoostSettings applies no earlier
                // row's mode.
                mobileDataMode = bluetoothMode = brightnessMode = rotationMode = backupMode = soundMode = "";
                // If several BoostSettings share the item's mode id, the last one in the list
                // supplies the values.
                for (int i = 0; i < boostItems.size(); i++) {
                    if (item.getModeId() == boostItems.get(i).id) {
                        mobileDataMode = boostItems.get(i).mobileDataMode;
                        bluetoothMode = boostItems.get(i).bluetoothMode;
                        brightnessMode = boostItems.get(i).brightnessMode;
                        rotationMode = boostItems.get(i).rotationMode;
                        backupMode = boostItems.get(i).backupMode;
                        soundMode = boostItems.get(i).soundMode;
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onOptionChosen(BoostSettings mode) {
        // Forwards the dialog's choice together with the item at selectedPosition, so
        // setOptionListener must be called and a row tapped beforehand.
        optionListener.onOptionChosen(apps.get(selectedPosition), mode);
    }

    @Override
    public void openPolicySettings() {
        // Opens the system screen where the user grants Do Not Disturb access, which setRingerMode
        // and showBoosterDialog check for on Android M and later.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        context.startActivity(intent);
    }

    private void showOptionsDialog() {
        // The three buttons route to onClick, which tells them apart by view id.
        optionsDialog = new Dialog(context);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_options);
        optionsDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        // This resource replaces the transparent background set just above.
        optionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        boosterButton = optionsDialog.findViewById(R.id.rlBooster);
        applyModeButton = optionsDialog.findViewById(R.id.rlApplyMode);
        deleteButton = optionsDialog.findViewById(R.id.rlDelete);

        boosterButton.setOnClickListener(this);
        applyModeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        optionsDialog.show();

    }

    private void removeSelectedApp() {
        selectedApps = PrefsUtil.getString(context, "app_selected", "");
        // The lookbehind matches the name only at the start or right after ';', and Pattern.quote
        // makes dots literal. For example, with "a.b;c.d;" and selected "c.d", only "c.d;" is
        // removed, leaving "a.b;". "xc.d;" would not match, and neither would "axb" against "a.b".
        selectedApps = selectedApps.replaceAll("(?<=^|;)" + Pattern.quote(apps.get(selectedPosition).getPackageName()) + ";", "");
        BackgroundKiller killer = new BackgroundKiller(context);

        killer.remove(apps.get(selectedPosition).getPackageName());

        // Removal shifts every later item down one place, which is why the whole data set is
        // refreshed next rather than one item.
        apps.remove(selectedPosition);

        notifyDataSetChanged();
        // The preference is written only after the list is updated, using the string computed
        // before the removal.
        PrefsUtil.putString(context, "app_selected", selectedApps);
        if (optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    private void showPressDialog() {
        pressDialog = new Dialog(context);
        pressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pressDialog.setContentView(R.layout.dialog_press_icon_app);
        pressDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        pressDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        pressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The press dialog shows the selected app's name, size and icon. Tapping the icon reaches
        // onClick under imgIconAppPress, which opens the booster dialog.
        nameText = pressDialog.findViewById(R.id.txtNameApp);
        sizeText = pressDialog.findViewById(R.id.txtSize);
        pressIcon = pressDialog.findViewById(R.id.imgIconAppPress);

        nameText.setText(apps.get(selectedPosition).getName());
        sizeText.setText("Size:" + apps.get(selectedPosition).getSize());

        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName());
            pressIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        pressIcon.setOnClickListener(this);
        pressDialog.show();
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * A null list leaves the current items as they are but still triggers a refresh.
     */
    public void setApps(List<AppItem> items) {
        if (items != null) {
            apps.clear();
            apps.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the selected app in the booster dialog, then starts BoostTask at once below Android M.
     * On M and later it starts only if notification policy access is granted; otherwise
     * PolicyAccessDialog is shown and no boost runs from this call.
     */
    private void showBoosterDialog() {
        boosterDialog = new Dialog(context);
        boosterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boosterDialog.setContentView(R.layout.dialog_booster);
        boosterDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        boosterDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        boosterDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        boosterNameText = boosterDialog.findViewById(R.id.txtNameBooster);
        boosterSizeText = boosterDialog.findViewById(R.id.txtSizeBooster);
        percentText = boosterDialog.findViewById(R.id.txtPercentBoosting);
        rocketImage = boosterDialog.findViewById(R.id.imv_Rocker);
        boosterIcon = boosterDialog.findViewById(R.id.imgIconAppBooster);
        boostingText = boosterDialog.findViewById(R.id.txtBoosting);

        boosterNameText.setText(apps.get(selectedPosition).getName());
        boosterSizeText.setText("Size:" + apps.get(selectedPosition).getSize());
        // Html.fromHtml lets the string resource carry markup such as styling tags.
        boostingText.setText(Html.fromHtml(context.getResources().getString(R.string.title_boosting)));
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName());
            boosterIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boosterDialog.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager.isNotificationPolicyAccessGranted()) {
                // The parameters are not read by doInBackground.
                new BoostTask().execute("", null, null);
            } else {
                PolicyAccessDialog policyAccessDialog = new PolicyAccessDialog();
                policyAccessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                        "");
                policyAccessDialog.setListener(this);
            }
        } else {
            new BoostTask().execute("", null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The chain is rlBooster to the press dialog, imgIconAppPress to the booster dialog,
        // rlDelete to removeSelectedApp, and rlApplyMode to ApplyModeDialog, whose result returns
        // through onOptionChosen. The next dialog is shown before the current one is dismissed.
        switch (v.getId()) {
            case R.id.imgIconAppPress:
                showBoosterDialog();
                if (pressDialog.isShowing()) {
                    pressDialog.dismiss();
                }
                break;
            case R.id.rlDelete:
                removeSelectedApp();
                break;
            case R.id.rlBooster:
                showPressDialog();
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                break;
            case R.id.rlApplyMode:
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                ApplyModeDialog applyModeDialog = new ApplyModeDialog();
                applyModeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                        "");
                applyModeDialog.setListener(this);
            default:
                break;
        }
    }

    /**
     * Starts the app only if it is installed, enabled and has a launch activity. Otherwise
     * nothing happens.
     */
    public void launchApp(Context context, String packageName) {
        // Both checks return false for a package that is not installed, and a null launch intent
        // means the package has no launcher activity.
        if (isPackageInstalled(context, packageName) && isAppEnabled(context, packageName)) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only NameNotFoundException is treated as "not installed"; the flags do not change
            // that outcome.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isAppEnabled(Context context, String packageName) {
        // It stays false when the package is not found, so a missing app counts as disabled.
        boolean appStatus = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appStatus;
    }

    /**
     * Receives the tapped row's item and the BoostSettings chosen in ApplyModeDialog.
     */
    public interface OptionListener {
        void onOptionChosen(AppItem item, BoostSettings mode);
    }

    public boolean setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Uses the device's default adapter and changes it only when the requested state differs.
        // In that case it returns what the enable or disable call returns.
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        }
        if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // Already in the requested state.
        return true;
    }

    public void setBrightness(int brightness) {
        // values outside 0..255 are ignored
        if (brightness >= 0 && brightness <= 255) {
            ContentResolver cResolver = context.getContentResolver();
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    /**
     * Compares mode with the localized title_on and title_off strings: on gives NORMAL, off gives
     * SILENT, and any other value gives VIBRATE. On Android M and later, without policy access, it
     * shows PolicyAccessDialog and leaves the ringer unchanged.
     */
    public void setRingerMode(String mode) {

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                if (mode.equals(context.getResources().getString(R.string.title_on))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (mode.equals(context.getResources().getString(R.string.title_off))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }

            } else {
                PolicyAccessDialog policyAccessDialog = new PolicyAccessDialog();
                policyAccessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                        "");
                policyAccessDialog.setListener(this);
            }
        } else {
            if (mode.equals(context.getResources().getString(R.string.title_on))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (mode.equals(context.getResources().getString(R.string.title_off))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    public void setAutoSync(Boolean status) {
        if (status) {
            // This is the global auto-sync switch, not a per-account setting.
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    public void setAutoRotate(Context context, boolean enabled) {
        // The setting is written as 1 for on and 0 for off.
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                enabled ? 1 : 0
        );
    }

    /**
     * BoostTask drives this method from mobileDataMode. The manager is asked to change state only
     * when the current state differs from the requested one.
     */
    public void setWifi(boolean enable) {
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        boolean isEnabled = wifiManager.isWifiEnabled();
        if (enable && !isEnabled) {
            wifiManager.setWifiEnabled(true);
        } else if (!enable && isEnabled) {
            wifiManager.setWifiEnabled(false);
        }

    }

    /**
     * doInBackground runs on a worker thread. Progress updates and the finish step run on the main
     * thread, where the dialog views can be touched.
     */
    public class BoostTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // bluetooth
            if (bluetoothMode.equals("bluetooth_off")) {
                setBluetooth(false);
            } else if (bluetoothMode.equals("bluetooth_on")) {
                setBluetooth(true);
            }

            // setting Wi-Fi
            if (mobileDataMode.equals("mobidata_off")) {
                setWifi(false);
            } else if (mobileDataMode.equals("mobidata_on")) {
                setWifi(true);
            }

            // brightness
            if (brightnessMode.equals("50%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(127);
            } else if (brightnessMode.equals("100%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(254);
            } else if (brightnessMode.equals(context.getResources().getString(R.string.title_auto_brigh))) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            // screen auto-rotate
            if (rotationMode.equals("rotation_off")) {
                setAutoRotate(context, false);
            } else if (rotationMode.equals("rotation_on")) {
                setAutoRotate(context, true);
            }

            // auto sync
            if (backupMode.equals("backup_off")) {
                setAutoSync(false);
            } else if (backupMode.equals("backup_on")) {
                setAutoSync(true);
            }

            // audio
            if (soundMode.equals(context.getString(R.string.title_off))) {
                setRingerMode(context.getString(R.string.title_off));
            } else if (soundMode.equals(context.getString(R.string.title_on)))
                setRingerMode(context.getString(R.string.title_on));
            else if (soundMode.equals(context.getString(R.string.vibrate)))
                setRingerMode(context.getString(R.string.vibrate));

            // reset the counter and the pending mode values
            killedCount = 0;
            mobileDataMode = "";
            bluetoothMode = "";
            brightnessMode = "";
            rotationMode = "";
            backupMode = "";
            soundMode = "";

            List<ApplicationInfo> packages;
            PackageManager pm;
            pm = context.getPackageManager();
            packages = pm.getInstalledApplications(0);
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM is bit value 1, so this test skips every system app. Each remaining
                // package except the literal "mypackage" is killed.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                if (packageInfo.packageName.equals("mypackage")) continue;
                activityManager.killBackgroundProcesses(packageInfo.packageName);
                killedCount++;

                Log.d("!1212", killedCount + "");
                // updateProgress reads only the first value, the running count, and ignores the
                // 100.
                publishProgress(killedCount, 100);
            }
            // onPostExecute therefore receives null, and onBoostFinished does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onBoostFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);

            // Counts above 100 no longer update the view. For example, a count of 30 shows "30 %"
            // and sets 300 px of bottom padding, which lifts the rocket image.
            if (values[0] <= 100) {
                percentText.setText(values[0] + " %");
                rocketImage.setPadding(0, 0, 0, values[0] * 10);
            }
        }

        protected void onBoostFinished(Integer result) {
            super.onPostExecute(result);

            // The Handler uses the looper of the main thread, where onPostExecute runs. After 500
            // ms it shows "100%", launches launchPackage and dismisses the booster dialog, and any
            // exception from the dismiss is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    percentText.setText("100%");
                    launchApp(context, launchPackage);
                    try {
                        if (boosterDialog.isShowing()) {
                            boosterDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }, 500L);
        }
    }


    public class AppViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rowLayout;
        private ImageView modeView;
        /**
         * Kept so each bind can cancel the previous row's pending mode-icon load.
         */
        private SimpleTarget<Bitmap> modeTarget;
        private ImageView iconView;
        private View separatorView;
        private ImageView checkView;
        private TextView nameView;

        public AppViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.rlClick);
            iconView = itemView.findViewById(R.id.imgIconAppMain);
            modeView = itemView.findViewById(R.id.imgModeMain);
            checkView = itemView.findViewById(R.id.cbMain);
            nameView = itemView.findViewById(R.id.txtNameGameMain);
            separatorView = itemView.findViewById(R.id.viewSeperate);
        }
    }
}
