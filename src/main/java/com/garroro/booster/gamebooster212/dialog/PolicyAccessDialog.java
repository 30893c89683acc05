/*
 * Title-less dialog with a single button. Opening the settings is left to the host through
 * PolicyAccessListener, which must be set with setListener before the button can be pressed.
 */
package com.garroro.booster.gamebooster212.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.P8games.Game.booster.R;

/**
 * Says that a boost needs notification policy access. Its button asks the listener to open the
 * system's settings for it, then closes the dialog.
 */
public class PolicyAccessDialog extends DialogFragment {

    private PolicyAccessListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_policy_access, container, false);
        view.findViewById(R.id.btnOpenSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the host starts the settings screen while
                // the dialog is still showing.
                listener.openPolicySettings();
                dismiss();
            }
        });
        return view;
    }

    public void setListener(PolicyAccessListener listener) {
        this.listener = listener;
    }

    public interface PolicyAccessListener {
        void openPolicySettings();
    }
}
