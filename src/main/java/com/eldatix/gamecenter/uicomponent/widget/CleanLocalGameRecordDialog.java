/*
 * The listener is passed in through show and held in a field, and onCreateView wires the two
 * buttons when the view is inflated.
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
 * 清空本地小游戏记录前的确认弹窗。点击确定时回调 {@link OnCleanOptListener#confirm()}，取消只关闭弹窗。
 */
public class CleanLocalGameRecordDialog extends DialogFragment {

    private OnCleanOptListener onCleanOptListener;

    /**
     * The listener lives only in this field, so a dialog that the system re-creates has none, and
     * confirm then only closes it. The fixed tag lets the manager find the dialog.
     */
    public void show(FragmentManager manager, OnCleanOptListener listener) {
        this.onCleanOptListener = listener;
        show(manager, "CleanLocalGameRecordDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clean_local_game_record, container, false);
        view.findViewById(R.id.tv_clean_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_clean_confirm).setOnClickListener(v -> {
            // dismissAllowingStateLoss avoids an exception when the click comes after the activity
            // has saved its state; the dialog closes before the listener runs.
            dismissAllowingStateLoss();
            if (onCleanOptListener != null) {
                onCleanOptListener.confirm();
            }
        });
        return view;
    }

    public interface OnCleanOptListener {
        void confirm();
    }
}
