/*
 * Shows a popup's picture in a dialog with a close button. showPopup stores the item and shows the
 * dialog, and initViews loads the picture from that item. Tapping the picture runs the item's
 * click action, dismisses the dialog and tells MagicDialogManager the popup was dismissed. Tapping
 * close only dismisses.
 */
package com.cmcm.cmgame.popup.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.popup2.MagicDialogManager;
import com.cmcm.cmgame.popup.pref.PopupClickHandler;
import com.cmcm.cmgame.dialog.BaseDialog;
import com.cmcm.cmgame.ui.image.ImageLoader;

/**
 * 弹窗的实体
 */
public class MagicDialog extends BaseDialog implements View.OnClickListener {

    public PopItemBean popItem;

    public MagicDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cmgame_sdk_magic_dialog_activity;
    }

    public void showPopup(PopItemBean popItem) {
        // A null item is ignored, since initViews dereferences the stored item for its picture
        // URL.
        if (popItem == null) {
            return;
        }
        this.popItem = popItem;
        super.show();
    }

    @Override
    public void initViews() {
        String picture_url = popItem.getPicture_url();
        findViewById(R.id.cmgame_sdk_dialog_close).setOnClickListener(this);
        ImageView imageView = findViewById(R.id.cmgame_sdk_dialog_image);
        ImageLoader.loadImage(getContext(), picture_url, imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only a picture tap marks the popup dismissed with MagicDialogManager. The close button
        // just dismisses the dialog.
        if (id == R.id.cmgame_sdk_dialog_close) {
            dismiss();
        } else if (id == R.id.cmgame_sdk_dialog_image) {
            PopupClickHandler.handleClick(getContext(), popItem);
            dismiss();
            MagicDialogManager.getInstance().markPopDismissed(popItem.getPopups_id());
        }
    }
}
