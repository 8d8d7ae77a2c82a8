/*
 * A DialogFragment with no title that cannot be cancelled and offers two buttons. Each button
 * dismisses the dialog and then calls the matching method of the callback passed to showAllowLoss.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.eldatix.gamecenter.R;

/**
 * Shown when the privacy policy is declined: the user can agree after all or leave.
 */
public class PrivacyWarningDialog extends DialogFragment {

    public static final String TAG = "PrivacyWarningDialog";

    /**
     * Held only by this instance, so a dialog that the fragment manager rebuilds after recreation
     * has none, and its buttons then only dismiss.
     */
    public OnPrivacyWarnCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PrivacyDialog);
        // The back key and outside taps cannot close it, so the user must press one of the two
        // buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_privacy_warning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.privacy_warn_agree).setOnClickListener(v -> {
            // Dismissal is requested before the callback runs, so a callback that finishes the
            // activity or shows another dialog is not competing with this one.
            dismissAllowingStateLoss();
            if (callback != null) callback.onAgree();
        });
        view.findViewById(R.id.privacy_warn_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onCancel();
        });
    }

    /**
     * Shows the dialog even after the host saved its state.
     */
    public void showAllowLoss(FragmentManager manager, OnPrivacyWarnCallback callback) {
        // Set before the commit; the click listeners read it only when a button is tapped.
        this.callback = callback;
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    public interface OnPrivacyWarnCallback {
        void onAgree();

        void onCancel();
    }
}
