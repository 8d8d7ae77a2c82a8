package com.eldatix.gamecenter.uicomponent.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.eldatix.gamecenter.R;

/**
 * Result of a lucky-wheel draw: a prize with its message, or no prize.
 */
public class LuckyRewardDialog extends DialogFragment {

    public LuckyRewardDialog() {
    }

    /**
     * The result goes into the arguments, which a dialog rebuilt after a configuration change or a
     * process restore gets back.
     */
    public LuckyRewardDialog(boolean isPrize, String message) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isPrize", isPrize);
        arguments.putString("message", message);
        setArguments(arguments);
    }

    /**
     * Shows the dialog even when the activity's state has already been saved.
     */
    public void showAllowStateLoss(FragmentManager manager) {
        manager.beginTransaction().add(this, "LuckyRewardDialog").commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lucky_reward, container, false);
        Bundle arguments = requireArguments();
        TextView title = view.findViewById(R.id.tv_lucky_reward_title);
        title.setText(arguments.getBoolean("isPrize") ? R.string.lucky_reward_title : R.string.not_lucky_reward_title);
        TextView content = view.findViewById(R.id.tv_lucky_reward_message);
        content.setText(arguments.getString("message"));
        view.findViewById(R.id.tv_lucky_reward_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
