/*
 * Shows a non-cancelable dialog that guides the user to add a home-screen shortcut for one game.
 * show2 stores the game info and shows the dialog, and initViews wires the close, create and
 * open-setting buttons and fills the icons and title from that info. onClick routes each click to
 * dismiss, to ShortcutCreateInvoker with the big image's drawable, or to the permission settings.
 * The create and settings paths, and each start, send a GameReporter event carrying the game name.
 */
package com.cmcm.cmgame.byte_.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.dialog.BaseDialog;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.byte_.model.GameShortcutInfo;
import com.cmcm.cmgame.byte_.shortcut.ShortcutCreateInvoker;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.shortcut.core.ShortcutCoreManager;

public class ShortcutGuideDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Game the dialog is about. It is null until show2 runs, and every report or create step
     * returns early while it is null.
     */
    private GameShortcutInfo guideInfo;
    private ImageView bigImage;

    public ShortcutGuideDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps cannot close the dialog, so only the close button
        // dismisses it.
        setCancelable(false);
    }

    /**
     * Builds one GameReporter event with the game name and the given action code, and sends
     * nothing when no game is set.
     */
    private void reportEvent(int eventType) {
        if (guideInfo == null) {
            return;
        }
        new GameReporter().setGameName(guideInfo.getGameName())
                .setAction(eventType)
                .report();
    }

    private void reportShownEvent() {
        reportEvent(23);
    }

    private void reportStartEvent() {
        reportEvent(22);
    }

    private void createShortcut() {
        if (guideInfo == null) {
            return;
        }

        reportShownEvent();
        // Passes the big image's current drawable, so the shortcut icon is whatever ImageLoader
        // has put into that view by the time of the click.
        new ShortcutCreateInvoker().createShortcut(getContext(), guideInfo, bigImage.getDrawable());
    }

    private void openSettings() {
        ShortcutCoreManager.getInstance().openPermissionSetting(getContext());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cmgame_sdk_create_game_shortcut_dialog;
    }

    public void show2(GameShortcutInfo guideInfo) {
        // Assigned before super.show() so any view setup that showing triggers can already read
        // the game info.
        this.guideInfo = guideInfo;
        super.show();
    }

    @Override
    public void initViews() {
        findViewById(R.id.close_btn).setOnClickListener(this);
        ImageView littleImg = findViewById(R.id.little_img);
        bigImage = findViewById(R.id.big_img);
        findViewById(R.id.create_shortcut_btn).setOnClickListener(this);
        findViewById(R.id.open_setting_btn).setOnClickListener(this);

        TextView gameNameBig = findViewById(R.id.game_title);

        TextView openSettingDetail = findViewById(R.id.open_setting_detail);
        openSettingDetail.setText(Html.fromHtml(getContext().getString(R.string.cmgame_sdk_create_game_shortcut_open_setting_detail)));

        // Without game info, both icons and the title keep their layout defaults.
        if (guideInfo != null) {
            ImageLoader.loadImage(getContext(), guideInfo.getIconUrl(), littleImg);
            ImageLoader.loadImage(getContext(), guideInfo.getIconUrl(), bigImage);
            gameNameBig.setText(guideInfo.getGameName());
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.close_btn) {
            dismiss();
        } else if (vid == R.id.create_shortcut_btn) {
            createShortcut();
        } else if (vid == R.id.open_setting_btn) {
            openSettings();
            // Reports action 24 right after asking for the settings screen.
            reportEvent(24);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports action 22 each time the dialog starts, after the base class has done its own
        // start handling.
        reportStartEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
