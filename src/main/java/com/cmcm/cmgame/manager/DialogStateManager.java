package com.cmcm.cmgame.manager;

/**
 * Whether one of the SDK's dialogs over the game is up; a dialog tells it when it goes away.
 */
public class DialogStateManager {
    private static final DialogStateManager INSTANCE = new DialogStateManager();

    private boolean dialogShowing;

    public static DialogStateManager getInstance() {
        return INSTANCE;
    }

    public void onDialogShown() {
        dialogShowing = true;
    }

    public void onDialogDismissed() {
        dialogShowing = false;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }
}
