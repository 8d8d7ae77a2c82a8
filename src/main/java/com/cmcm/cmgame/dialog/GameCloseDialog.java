/*
 * Dialog shown on quitting a game. It hosts a card that offers more games, and it serves as both
 * the card's host and the source of the game IDs the card lists. The host callbacks dismiss2 and
 * refresh close the dialog, pass the choice to the Callback2 listener as confirm or cancel, and
 * send a click report with action 3 or 4. Showing the dialog reports action 1, and starting a game
 * reports action 2 with the game's name. Every report carries reportType.
 */
package com.cmcm.cmgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ClickReporter;
import com.cmcm.cmgame.quit.card.CardHost;
import com.cmcm.cmgame.quit.card.GameIdProvider;
import com.cmcm.cmgame.quit.card.NoAdQuitCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻找更多游戏弹框
 */
public class GameCloseDialog extends Dialog implements CardHost, GameIdProvider {

    public int reportType = 1;
    public List<String> items = new ArrayList<>();
    public Callback2 listener = null;
    public String source = "";
    public String statSource = "";

    public GameCloseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GameCloseDialog(Context context, int reportType, List<String> items, String Source, String statSource,
                           Callback2 listener) {
        this(context, android.R.style.Theme_Dialog);
        // Any other value is ignored, so for example 5 leaves the default of 1 in place.
        if (reportType == 1 || reportType == 2) {
            this.reportType = reportType;
        }
        // The items are copied into the dialog's own list, so later changes to the caller's list
        // do not reach getGameIds; null or empty input leaves it empty.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.listener = listener;
        this.source = Source;
        this.statSource = statSource;
    }

    @Override
    public void dismiss2() {
        this.dismiss();
        if(listener!=null){
            listener.onConfirm();
        }
        new ClickReporter().reportEvent((byte) 3, (byte) this.reportType, source, (byte)1);
    }

    @Override
    public void refresh() {
        this.dismiss();
        if(listener!=null){
            listener.onCancel();
        }
        new ClickReporter().reportEvent((byte) 4, (byte) this.reportType, source, (byte)1);
    }

    @NonNull
    @Override
    public List<String> getGameIds() {
        return items;
    }

    public int getReportType() {
        return this.reportType;
    }

    public static interface Callback2 {
        void onConfirm();

        void onCancel();

        void onGameStart(String gameId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView
            // adds content below.
            this.getWindow().requestFeature(1);
        }
        // The card receives this dialog twice, once as its host and once as the provider of its
        // game IDs. Its view is sized to the card's own width and height, and bindViews runs only
        // after that view has become the content.
        NoAdQuitCard mCard = new NoAdQuitCard(this, this);
        setContentView(mCard.getView(), new ViewGroup.LayoutParams(mCard.getCardWidth(), mCard.getCardHeight()));
        mCard.bindViews();
    }

    @Override
    public void onGameStart(String gameId) {
        if(listener!=null){
            listener.onGameStart(gameId);
        }
        // The listener is told in every case, but the report is sent only when the game is in the
        // cache, and it uses the game's name in place of source.
        GameInfo gameInfo = GameInfoCache.getGameInfo(gameId);
        if(gameInfo!=null){
            new ClickReporter().reportEvent((byte) 2, (byte) this.getReportType(), gameInfo.getName(), (byte)1);
        }
    }

    @Override
    public void show() {
        super.show();
        // The report follows super.show, so it is not sent if showing throws.
        new ClickReporter().reportEvent((byte) 1, (byte) this.reportType, source, (byte)1);
    }
}
