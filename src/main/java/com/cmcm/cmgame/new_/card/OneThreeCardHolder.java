/*
 * View holder for a card with a title row, an optional text or icon action, and a three-column
 * game grid. The constructor looks up the views and sets up the grid once. Each bind resets the
 * title row and action views and rewires the shared adapter in onBindBefore, and
 * OneThreeCardPresenter then calls back through the OneThreeCardView methods to show the title,
 * the action and the games. The static accessors let the listener classes in this package read and
 * change holder state. bindLayout adds the visibility listener and release removes it.
 */
package com.cmcm.cmgame.new_.card;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.GridSpacingDecoration;
import com.cmcm.cmgame.utils.ViewUtils;

import java.util.List;

/**
 * Card holder showing games in a 3-column grid.
 */
public class OneThreeCardHolder extends CubeViewHolder<OneThreeCardPresenter> implements
        OneThreeCardView {

    public RecyclerView gameRecycler;
    /**
     * One adapter per holder, reused across binds: onBindBefore attaches it and release detaches
     * it.
     */
    public CardGameAdapter adapter = new CardGameAdapter();
    /**
     * Layout entry from the latest bind; the report paths read its id.
     */
    public CubeLayoutInfo layoutInfo;
    public TextView titleView;
    public TextView actionTextView;
    public ImageView actionIconView;
    public View titleContainer;
    /**
     * Created once, so the instance added in bindLayout is the same one removed in release.
     */
    public ListenerRegistry.Listener visibilityListener = new CardVisibilityListener(this);
    /**
     * True from each bind until the visibility listener sends its report, which limits that report
     * to one per bind.
     */
    public boolean reportPending;

    public OneThreeCardHolder(@NonNull View itemView) {
        super(itemView);
        findViews();
        setupRecycler();
    }

    private void findViews() {
        titleView = itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        actionTextView = itemView.findViewById(R.id.cmgame_sdk_right_text);
        actionIconView = itemView.findViewById(R.id.cmgame_sdk_right_img);
        titleContainer = itemView.findViewById(R.id.title_container);
    }

    private void setupRecycler() {
        Context context = itemView.getContext();
        gameRecycler = itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);
        gameRecycler.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        gameRecycler.setLayoutManager(layoutManager);
        // The same pixel value is used for both spacing arguments of the decoration.
        int dp10 = context.getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_game_card_margin);
        gameRecycler.addItemDecoration(new GridSpacingDecoration(dp10, dp10));
    }

    @Override
    public void onBindBefore(
            CubeLayoutInfo itemData, CubeContext tabInfo, int position) {
        // Stored first, because the report paths and the visibility listener read it.
        layoutInfo = itemData;
        // The title row is shown again and its three views are hidden, so nothing from a
        // previously bound card survives reuse. The presenter's show calls then reveal only what
        // the new card has.
        titleContainer.setVisibility(View.VISIBLE);
        hideActionViews();
        reportPending = true;
        adapter.setView(tabInfo);
        adapter.setViewId(itemData.getId());
        // Attached after the host and id are set, so grid items bind with this card's values.
        gameRecycler.setAdapter(adapter);
    }

    private void hideActionViews() {
        titleView.setVisibility(View.GONE);
        actionTextView.setVisibility(View.GONE);
        actionIconView.setVisibility(View.GONE);
    }

    @Override
    public void bindLayout(
            CubeLayoutInfo layoutInfo, CubeContext host, int position) {
        super.bindLayout(layoutInfo, host, position);
        // Runs on every bind after the base binding; release removes the listener again.
        ListenerRegistry.getInstance().addListener(visibilityListener);
    }

    @Override
    public void showTitle(String title) {
        // Turns the title back on after hideActionViews hid it during the bind reset.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void showActionText(String text, Uri uri) {
        actionTextView.setVisibility(View.VISIBLE);
        actionTextView.setText(text);
        // Each call sets a new click listener that replaces the old one, so a click opens the
        // latest URI.
        actionTextView.setOnClickListener(new TextClickListener(this, uri));
    }

    @Override
    public void showIcon(String icon, Uri uri) {
        actionIconView.setVisibility(View.VISIBLE);
        ImageLoader.load(itemView.getContext(), icon, actionIconView);
        actionIconView.setOnClickListener(new IconClickListener(this, uri));
    }

    @Override
    public void showGames(List<GameInfo> games) {
        // A null or empty list leaves the previous games on screen, because
        // CardGameAdapter.setGames ignores it.
        adapter.setGames(games);
    }

    @Override
    public OneThreeCardPresenter createPresenter() {
        return new OneThreeCardPresenter(this);
    }

    @Override
    public boolean isVisible() {
        // Delegates to ViewUtils.isViewVisible with a 0.1 threshold on the whole item view.
        return ViewUtils.isViewVisible(itemView, 0.1F);
    }

    @Override
    public void hideActions() {
        // Hides the whole title row, action views included; onBindBefore shows it again on the
        // next bind.
        if (titleContainer.getVisibility() == View.VISIBLE) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        super.release();
        // Pairs with bindLayout, so a released holder gets no more visibility notifications.
        ListenerRegistry.getInstance().removeListener(visibilityListener);
        gameRecycler.setAdapter(null);
    }

    public static boolean isReportPending(OneThreeCardHolder host) {
        return host.reportPending;
    }

    public static CubeLayoutInfo getLayoutInfo(OneThreeCardHolder host) {
        return host.layoutInfo;
    }

    /**
     * Returns the value passed in.
     */
    public static boolean setReportPending(OneThreeCardHolder host, boolean pending) {
        host.reportPending = pending;
        return pending;
    }

    public static ImageView getActionIconView(OneThreeCardHolder host) {
        return host.actionIconView;
    }

    public static TextView getActionTextView(OneThreeCardHolder host) {
        return host.actionTextView;
    }

    /**
     * The text and icon paths both open the URI the same way.
     */
    public static void dispatchTextUri(OneThreeCardHolder host, Uri uri) {
        host.openUri(uri);
    }

    public static void dispatchIconUri(OneThreeCardHolder host, Uri uri) {
        host.openUri(uri);
    }

    public static void triggerReport(OneThreeCardHolder host) {
        host.reportCardClick();
    }

    private void reportCardClick() {
        CubeContext host = getPresenter().getHost();
        // Code 21 is the click report, unlike code 20 sent by CardVisibilityListener; both carry
        // the host scene and the card id.
        new GameReporter().report(21, "",
                host.getScene(), layoutInfo.getId());
    }
}
