/*
 * Runnable that builds a MagicDialog on the given activity and shows one popup item.
 * MagicDialogManager posts it through AdTaskRunner after checking that the activity is alive.
 */
package com.cmcm.cmgame.popup2;

import android.app.Activity;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.popup.view.MagicDialog;

public class ShowPopItemTask implements Runnable {

    private final Activity activity;
    private final PopItemBean item;
    private final MagicDialogManager manager;

    public ShowPopItemTask(MagicDialogManager manager, Activity activity, PopItemBean item) {
        this.manager = manager;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // A new dialog is created on every run, so running the task twice shows two dialogs.
        new MagicDialog(activity).showPopup(item);
    }
}
