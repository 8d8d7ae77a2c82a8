/*
 * Wraps one showMagicDialog call as a named TaskExecutor task. The id it holds is the one
 * showDialogAsync passes in as the scene id.
 */
package com.cmcm.cmgame.popup2;

import android.app.Activity;

import com.cmcm.cmgame.utils.TaskExecutor;

public class ShowDialogTask implements TaskExecutor.Task {

    private final Activity activity;
    private final String popId;
    private final MagicDialogManager manager;

    public ShowDialogTask(MagicDialogManager manager, Activity activity, String popId) {
        this.manager = manager;
        this.activity = activity;
        this.popId = popId;
    }

    @Override
    public String getName() {
        return "asynShowMagicDialog";
    }

    @Override
    public void run() {
        manager.showMagicDialog(activity, popId);
    }
}
