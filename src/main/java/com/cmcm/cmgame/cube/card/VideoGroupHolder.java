/*
 * Holds a row of half cards laid out as a two-column grid and fills it from loaded game data. The
 * constructor builds the RecyclerView, its spacing decoration and the HalfCardAdapter once.
 * bindLayout runs for each layout entry bound to this holder. It fetches the HalfCardDescInfo
 * stored for the context's source and the entry's id, then passes that bean's scale and items,
 * along with the context and the entry id, to the adapter.
 */
package com.cmcm.cmgame.cube.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.utils.GridSpacingDecoration;

public class VideoGroupHolder extends CubeViewHolder<VideoGroupItemPresenter> implements CubeHost {
    public HalfCardAdapter adapter;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public VideoGroupHolder(@NonNull View itemView) {
        super(itemView);
        initRecyclerView();
    }


    /**
     * Parses a "w:h" scale into the adapter's ratio. "16:9" gives 16 and 9. A value with no colon,
     * such as "16", gives a height of 0, which updateRatio ignores. A null or non-numeric scale
     * throws, is logged, and leaves the ratio as it was.
     */
    private void refreshScale(HalfCardDescInfo bannerCardInfo) {
        if (bannerCardInfo == null) {
            return;
        }

        try {
            String[] split = bannerCardInfo.getScale().split(":");
            String leftString = split[0];
            String rightString = split.length >= 2 ? split[1] : "0";
            int left = Integer.parseInt(leftString);
            int right = Integer.parseInt(rightString);
            adapter.updateRatio(left, right);
        } catch (Exception exception) {
            Logger2.error("VideoGroupHolder", "BannerCardItemPresenter#refreshScale", exception);
        }
    }

    private void initRecyclerView() {
        Context context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        Resources resources = context.getResources();
        int margin = resources.getDimensionPixelOffset(R.dimen.cmgame_sdk_video_card_margin);
        recyclerView.addItemDecoration(new GridSpacingDecoration(margin, margin));

        adapter = new HalfCardAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public VideoGroupItemPresenter createPresenter() {
        return new VideoGroupItemPresenter(this);
    }

    @Override
    public void bindLayout(CubeLayoutInfo layoutInfo, CubeContext context, int itemCount) {
        super.bindLayout(layoutInfo, context, itemCount);
        String source = context.getSource();
        HalfCardDescInfo cardInfo;
        cardInfo = (HalfCardDescInfo) GameDataManager.getInstance().getBean(source, layoutInfo.getId());
        // With no stored bean the method returns early, so the adapter keeps whatever items it
        // showed before.
        if (cardInfo == null) {
            return;
        }

        Logger2.debug("VideoGroupHolder", "onResult() called with: result = [" + cardInfo + "]");
        refreshScale(cardInfo);
        // The context is set before the items because binding reads it for reporting. The
        // adapter's source is the layout id, not the context's source.
        adapter.setCubeContext(context);
        adapter.setSource(layoutInfo.getId());
        adapter.setItems(cardInfo.getData());
    }
}
