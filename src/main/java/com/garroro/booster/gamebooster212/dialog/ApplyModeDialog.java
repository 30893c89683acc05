/*
 * Dialog that builds the mode list fresh from BoostSettings.modes, maps each mode's iconIndex to a
 * drawable in ICON_IDS, and shows the icons as a grid. Grid positions match positions in modes,
 * which is how a tapped index is turned back into a mode. setListener has to be called before any
 * tap, because the tap goes straight to the listener.
 */
package com.garroro.booster.gamebooster212.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.P8games.Game.booster.R;
import com.garroro.booster.gamebooster212.adapter.ImageGridAdapter;
import com.garroro.booster.gamebooster212.listener.ImageSelectionCallback;
import com.garroro.booster.gamebooster212.model.BoostSettings;

import java.util.List;

/**
 * Shows the modes' icons in a grid. A tap on one hands that mode to the listener and closes the
 * dialog.
 */
public class ApplyModeDialog extends DialogFragment implements ImageSelectionCallback {

    private ApplyModeListener listener;
    private List<BoostSettings> modes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar, and 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        modes = BoostSettings.modes(getActivity());
        // For example, Normal has iconIndex 2, so ICON_IDS[2] lands at position 2.
        int[] iconIds = new int[modes.size()];
        for (int i = 0; i < iconIds.length; i++) {
            iconIds[i] = BoostSettings.ICON_IDS[modes.get(i).iconIndex];
        }
        ImageGridAdapter adapter = new ImageGridAdapter(getActivity(), iconIds);
        adapter.setListener(this);
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.dialog_apply_mode, container, false);
        // The column count equals the icon count, so with three modes every icon sits in a single
        // row.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), iconIds.length));
        grid.setAdapter(adapter);
        return grid;
    }

    public void setListener(ApplyModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageSelected(int position) {
        listener.onOptionChosen(modes.get(position));
        dismiss();
    }

    public interface ApplyModeListener {
        void onOptionChosen(BoostSettings mode);
    }
}
