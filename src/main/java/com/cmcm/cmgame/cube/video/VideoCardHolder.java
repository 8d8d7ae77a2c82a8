/*
 * View holder for a video card in the cube list. It shows a title row and a two-column grid of
 * video items. The grid, its spacing and a single VideoCardAdapter are built once in the
 * constructor. On each bind, onBindBefore hands the group and template id to the adapter, and then
 * VideoCardPresenter pushes title, items and scale through the VideoCardView methods.
 */
package com.cmcm.cmgame.cube.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.utils.GridSpacingDecoration;

import java.util.List;

public class VideoCardHolder extends CubeViewHolder<VideoCardPresenter> implements VideoCardView {

    public TextView titleText;
    public View titleContainer;
    public RecyclerView recyclerView;
    public TextView rightText;
    public ImageView rightImage;
    public GridLayoutManager layoutManager;
    public VideoCardAdapter adapter;

    public VideoCardHolder(@NonNull View itemView) {
        super(itemView);
        bindViews();
        setupRecycler();
    }

    private void bindViews() {
        titleText = itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        rightText = itemView.findViewById(R.id.cmgame_sdk_right_text);
        rightImage = itemView.findViewById(R.id.cmgame_sdk_right_img);
        titleContainer = itemView.findViewById(R.id.title_container);
    }

    private void setupRecycler() {
        Context context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns, so the items fill the grid two per row.
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        int gridInner = context.getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_video_card_margin);
        // The same margin is used for horizontal and vertical gaps between cards.
        recyclerView.addItemDecoration(new GridSpacingDecoration(gridInner, gridInner));
        adapter = new VideoCardAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBindBefore(CubeLayoutInfo bean, CubeContext group, int position) {
        adapter.setGroup(group);
        // The layout entry's id serves as the template id for the adapter's reports.
        adapter.setTemplateId(bean.getId());
    }

    //region VideoCardView
    @Override
    public void setTitle(String title) {
        // The title is made visible only here, when the presenter has a card name to show.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    @Override
    public void setItems(List<VideoCardData.VideoItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void setScale(int w, int h) {
        adapter.updateRatio(w, h);
    }
    //endregion

    @Override
    public VideoCardPresenter createPresenter() {
        return new VideoCardPresenter(this);
    }
}
