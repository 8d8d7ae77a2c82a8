/*
 * Bottom sheet of per-game options: four share targets, feedback, reload, account binding, cancel
 * and creating a home-screen shortcut. onCreate sizes the window and starts a lookup for the
 * current game ID. When the lookup callback returns a game, bindGameInfo fills in the icon, name,
 * slogan, cached online count and user ID, wires the click handlers, and hides the share or bind
 * parts when those features are off. Every click goes through onClick, which does the action or
 * forwards it to MoreDialogListener and then dismisses the sheet. The callback also overwrites
 * gameName and gameId, so shares and shortcuts use the returned values.
 */
package com.cmcm.cmgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.CmGameRoundImageView;
import com.cmcm.cmgame.byte_.model.GameShortcutInfo;
import com.cmcm.cmgame.byte_.shortcut.ShortcutCreateInvoker;
import com.cmcm.cmgame.byte_.shortcut.ShortcutPermissionChecker;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.sharelib.CmShare;
import com.cmcm.cmgame.sharelib.CmShareBean;
import com.cmcm.cmgame.sharelib.gamemoneysdk_share_info;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.PreferencesUtils;

import java.util.List;

public class GameMoreDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until the lookup callback sets it; it is used as the shortcut label and in the shortcut
     * report.
     */
    public String gameName;
    /**
     * Share action and scene ID. It is passed to every share and share report, and
     * buildShareParams adds extras only when it falls in its range.
     */
    public int action;
    public String gameId;
    /**
     * May be null; each callback is null-checked before it is called.
     */
    public MoreDialogListener listener;
    /**
     * Kept from bindGameInfo so that createShortcut can reuse the loaded icon drawable as the
     * shortcut icon.
     */
    public CmGameRoundImageView iconView;

    public interface MoreDialogListener {
        void onShare();

        void onFeedback();

        void onReload();

        void onBind();
    }

    public GameMoreDialog(Activity context, String gameId, int action) {
        super(context, R.style.cmgamesdk_dialog);
        this.gameId = gameId;
        this.action = action;
    }

    /**
     * Share extras are added only for sceneId in 100002..200000 inclusive; e.g. 150000 yields
     * "app_id=…&scene_id=150000&parent_uid=…&timestamp=…", while 100001 yields "".
     */
    private String buildShareParams(int sceneId) {
        String extParams = "";
        if (sceneId >= 100002 && sceneId <= 200000) {
            extParams = "app_id=" + AppUtils2.getAppId() + "&scene_id=" + sceneId + "&parent_uid=" + AppUtils2.getUserId() + "&timestamp=" + System.currentTimeMillis();
        }
        return extParams;
    }


    /**
     * Read by DialogGameIdList to seed the lookup; it holds the constructor's ID until the lookup
     * callback replaces it.
     */
    String getGameId() {
        return gameId;
    }

    void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Must run after setContentView in onCreate, because every view here is looked up in that
     * layout. It is reached through the lookup callback, not called directly from onCreate.
     */
    void bindGameInfo(GameInfo gameInfo) {
        iconView = findViewById(R.id.icon_image);
        ImageLoader.load(this.getContext(), gameInfo.getIconUrlSquare(), iconView);
        TextView nameTv = findViewById(R.id.text_name);
        nameTv.setText(gameInfo.getName());
        TextView slogan = findViewById(R.id.text_des);
        slogan.setText(gameInfo.getSlogan());
        TextView numTv = findViewById(R.id.text_num);
        // The online count is read from preferences keyed by game ID and defaults to 0. For
        // example, a stored 1200 is inserted into the online-count format string.
        int num = PreferencesUtils.getInt(gameInfo.getGameId(), 0);
        numTv.setText(String.format(getContext().getResources().getString(R.string.cmgame_sdk_format_online_num), num));
        TextView userTv = findViewById(R.id.text_uid);
        String uid = String.valueOf(LoginManager.getInstance().getUid2());
        userTv.setText("用戶: " + uid);

        final TextView bindPhone = findViewById(R.id.text_bind);

        // One variable is reused for the four share targets. Like the other buttons, all of them
        // send their clicks to this dialog's onClick.
        View shareFL = findViewById(R.id.share_wechat_friend_ly);
        shareFL.setOnClickListener(this);
        shareFL = findViewById(R.id.share_wechat_friend_circle_ly);
        shareFL.setOnClickListener(this);
        shareFL = findViewById(R.id.share_qq_friend_ly);
        shareFL.setOnClickListener(this);
        shareFL = findViewById(R.id.share_qzone_ly);
        shareFL.setOnClickListener(this);
        View feedbacklLy = findViewById(R.id.layout_feedback);
        feedbacklLy.setOnClickListener(this);
        View reloadLy = findViewById(R.id.layout_reload);
        reloadLy.setOnClickListener(this);
        View bindLy = findViewById(R.id.layout_bind);
        bindLy.setOnClickListener(this);
        View cancel = findViewById(R.id.butn_cancel);
        cancel.setOnClickListener(this);
        // When sharing is off, the divider, title and share buttons are hidden. When it is on,
        // filling the sheet sends a share report with code "1", and a cancel in onClick later
        // sends code "3".
        if (!AppUtils2.isShareEnabled()) {
            View line = findViewById(R.id.line_share);
            line.setVisibility(View.GONE);
            View shareTitle = findViewById(R.id.share_title);
            shareTitle.setVisibility(View.GONE);
            View shareGroup = findViewById(R.id.share_group);
            shareGroup.setVisibility(View.GONE);
        } else {
            CmShareBean mshare = new CmShareBean();
            mshare.setGameId(gameId);
            mshare.setAction(action);
            new gamemoneysdk_share_info().reportShareAction(mshare, "1");
        }
        // With login off, the bind row becomes INVISIBLE rather than GONE, so it keeps its space.
        // With login on, the label depends on the stored masked phone number: an empty value shows
        // the login text, and anything else shows the logged-in text.
        if (!AppUtils2.isLoginEnabled()) {
            bindLy.setVisibility(View.INVISIBLE);
        } else {
            String phone = PreferencesUtils.getString("key_masked_mobile", "");
            if (TextUtils.isEmpty(phone)) {
                bindPhone.setText(R.string.cmgame_sdk_item_login);
            } else {
                bindPhone.setText(R.string.cmgame_sdk_item_logged);
            }
        }
        setupShortcutButton();
    }

    private void setupShortcutButton() {
        final View buttonView = findViewById(R.id.create_shortcut_btn);
        // The button is shown only when shortcut permissions are granted; when hidden it keeps its
        // space, and its listener is attached in both cases.
        if (ShortcutPermissionChecker.hasShortcutPermissions(getContext())) {
            buttonView.setVisibility(View.VISIBLE);
        } else {
            buttonView.setVisibility(View.INVISIBLE);
        }
        buttonView.setOnClickListener(this);
    }

    void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Event type 23, carrying the current game name; it is sent each time a shortcut is requested.
     */
    private void reportShow() {
        new GameReporter()
                .setGameName(gameName)
                .setEventType(23)
                .report();
    }

    /**
     * Builds a one-element ID list from the current game ID. The result goes to
     * GameInfoQueryCallback, which calls back into setGameName, setGameId and bindGameInfo.
     */
    private void showMoreList() {
        queryGame(new DialogGameIdList(this, 1), new GameInfoQueryCallback(this));
    }

    @VisibleForTesting
    public void createShortcut() {
        reportShow();

        GameShortcutInfo info = new GameShortcutInfo("", gameName,
                String.format("cfgame://game?game_id=%s", gameId));
        ShortcutCreateInvoker invoker = new ShortcutCreateInvoker();
        invoker.createShortcut(getContext(), info, iconView.getDrawable());
    }

    public void setListener(MoreDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Public and marked for tests so the lookup can be replaced; it passes straight through to
     * GameDataCache.
     */
    @VisibleForTesting
    public void queryGame(@NonNull List<String> gameIds, GameDataCache.GameQueryCallback callback) {
        GameDataCache.queryGames(gameIds, callback);
    }

    @Override
    public void onClick(View v) {
        // Each branch handles one button. The share branches differ only in target, and only the
        // two WeChat branches call the listener's onShare.
        int id = v.getId();
        if (id == R.id.share_wechat_friend_ly) {
            new CmShare().with(getContext()).action(action).gameId(gameId).extParam(buildShareParams(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB).media(CmShare.SHARE_MEDIA.WEIXIN).to();
            if (listener != null) {
                listener.onShare();
            }
        } else if (id == R.id.share_wechat_friend_circle_ly) {
            new CmShare().with(getContext()).action(action).gameId(gameId).extParam(buildShareParams(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB).media(CmShare.SHARE_MEDIA.WEIXIN_CIRCLE).to();
            if (listener != null) {
                listener.onShare();
            }
        } else if (id == R.id.share_qq_friend_ly) {
            new CmShare().with(getContext()).action(action).gameId(gameId).extParam(buildShareParams(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB).media(CmShare.SHARE_MEDIA.QQ).to();
        } else if (id == R.id.share_qzone_ly) {
            new CmShare().with(getContext()).action(action).gameId(gameId).extParam(buildShareParams(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB).media(CmShare.SHARE_MEDIA.QZONE).to();
        } else if (id == R.id.layout_feedback) {
            if (listener != null) {
                listener.onFeedback();
            }
        } else if (id == R.id.layout_reload) {
            if (listener != null) {
                listener.onReload();
            }
        } else if (id == R.id.layout_bind) {
            if (listener != null) {
                listener.onBind();
            }
        } else if (id == R.id.butn_cancel) {
            // Cancel does nothing except this report, which is sent only while sharing is enabled.
            if (AppUtils2.isShareEnabled()) {
                CmShareBean mshare = new CmShareBean();
                mshare.setGameId(gameId);
                mshare.setAction(action);
                new gamemoneysdk_share_info().reportShareAction(mshare, "3");
            }
        } else if (id == R.id.create_shortcut_btn) {
            createShortcut();
        }
        // Runs after every branch, including clicks from unknown IDs, so any click closes the
        // sheet.
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.cmgame_sdk_dialog_game_more_list);
        setCanceledOnTouchOutside(false);
        android.view.Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Full width and content height, pinned to the bottom of the screen by the gravity on the
        // next line.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // This later call sets the final value, so a touch outside the sheet does cancel it.
        setCanceledOnTouchOutside(true);
        // The lookup starts only after the layout is set, because its callback fills views found
        // in that layout.
        showMoreList();
    }

    @Override
    public void show() {
        super.show();
    }
}
