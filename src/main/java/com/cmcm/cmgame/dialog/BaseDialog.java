/*
 * Base for dialogs that use the SDK dialog style. onCreate inflates the layout that a subclass
 * returns from getLayoutRes and then calls initViews, so subclasses can find their views there.
 * Exceptions thrown by show are printed and dropped, and those thrown by dismiss are dropped
 * silently.
 */
package com.cmcm.cmgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.cmcm.cmgame.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Activity context) {
        super(context, R.style.cmgamesdk_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initViews();
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initViews();

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
