/*
 * Displays a card row whose header can show a title, an action text and an icon, above a nested
 * vertical RecyclerView of games fed by a GameListAdapter. OneThreeCardPresenter, created in
 * createPresenter, drives the row through the OneThreeCardView callbacks. onBindBefore resets the
 * header and gives the adapter the bound CubeContext and the layout id. Taps on the action text or
 * the icon go through OpenUriButtonListener or OpenUriClickListener, which open the captured Uri
 * and then report a card event for the bound layout. release detaches the adapter from the nested
 * list.
 */
package com.cmcm.cmgame.new_.cardlist;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.new_.card.OneThreeCardPresenter;
import com.cmcm.cmgame.new_.card.OneThreeCardView;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.GridSpacingDecoration;
import com.cmcm.cmgame.utils.ViewUtils;

import java.util.List;

public class CardGroupViewHolder extends CubeViewHolder<OneThreeCardPresenter> implements OneThreeCardView {

    public TextView titleView;
    public TextView rightText;
    public ImageView rightImage;
    public View titleContainer;
    public GameListAdapter adapter;
    /**
     * Layout entry from the latest onBindBefore; reportExposure reads its id, so a header click is
     * only valid after a bind.
     */
    public CubeLayoutInfo layoutInfo;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;


    public CardGroupViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews();
        setupRecycler();
    }

    private void bindViews() {
        titleView = itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        rightText = itemView.findViewById(R.id.cmgame_sdk_right_text);
        rightImage = itemView.findViewById(R.id.cmgame_sdk_right_img);
        titleContainer = itemView.findViewById(R.id.title_container);
    }

    /**
     * Builds the nested list once per holder: a vertical LinearLayoutManager, spacing read from
     * the cmgame_sdk_video_card_margin dimension, and one adapter that is reused across binds; the
     * adapter is attached in onBindBefore, not here.
     */
    private void setupRecycler() {
        Context context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_video_card_margin);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, 0));
        adapter = new GameListAdapter();
    }

    /**
     * Sends a card-show report with event code 21, an empty second argument, the host's page name
     * and the bound layout id; the presenter must have a host and layoutInfo must already be set.
     */
    private void reportExposure() {
        CubeContext itemListener = getPresenter().getHost();
        new GameReporter().reportCardShow(21, "", itemListener.getPageName(), layoutInfo.getId());
    }

    @Override
    public void onBindBefore(CubeLayoutInfo layoutInfo, CubeContext itemListener, int position) {
        this.layoutInfo = layoutInfo;
        hideTitleViews();
        // The adapter receives the layout id as its page name, and its rows later pass that value
        // into their reports.
        adapter.setItemListener(itemListener);
        adapter.setPageName(layoutInfo.getId());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Makes the header container visible but hides its three children, so each bind starts with an
     * empty header that showTitle, showIcon and showActionText then reveal piece by piece.
     */
    private void hideTitleViews() {
        titleContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
    }

    @Override
    public void showTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void showIcon(String icon, Uri uri) {
        rightImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(itemView.getContext(), icon, rightImage);
        // A new listener is created on each call so that it captures this call's Uri.
        rightImage.setOnClickListener(new OpenUriClickListener(this, uri));
    }

    @Override
    public OneThreeCardPresenter createPresenter() {
        return new OneThreeCardPresenter(this);
    }

    @Override
    public void hideActions() {
        // Collapses the whole header, title included; the check only skips setting GONE when the
        // container is already not visible.
        if (titleContainer.getVisibility() == View.VISIBLE) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActionText(String text, Uri uri) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(new OpenUriButtonListener(this, uri));
    }

    @Override
    public void showGames(List<GameInfo> games) {
        adapter.setGames(games);
    }

    @Override
    public boolean isVisible() {
        // Passes 0.1 as the visible-ratio threshold for this row's item view.
        return ViewUtils.isVisibleRatio(itemView, 0.1f);
    }

    @Override
    public void release() {
        super.release();
        // Detaching the adapter lets the nested RecyclerView recycle its rows, which runs
        // onViewRecycled and unregisters each row's visibility listener.
        recyclerView.setAdapter(null);
    }

    /**
     * Static bridges that let the click listener classes reach openUri and the private
     * reportExposure.
     */
    public static void openUriFromGroup(CardGroupViewHolder holder, Uri uri) {
        holder.openUri(uri);
    }

    public static void openUri(CardGroupViewHolder holder, Uri uri) {
        holder.openUri(uri);
    }

    public static void reportCard(CardGroupViewHolder holder) {
        holder.reportExposure();
    }
}
