/*
 * Holds the reward card's root layout and header view, implements RewardCardView for its
 * presenter, and decides whether the card is visible. Before binding, the header receives the host
 * context and the card's id as its template id. showRewards then either reveals the root and
 * passes the entries to the header, or hides the root.
 */
package com.cmcm.cmgame.new_.reward;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.CmGameHeaderView;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.List;

public class RewardCardViewHolder extends CubeViewHolder<RewardCardPresenter>
        implements RewardCardView {

    public CmGameHeaderView headerView;
    public ViewGroup rootView;

    public RewardCardViewHolder(@NonNull View itemView) {
        super(itemView);
        findViews();
    }

    private void findViews() {
        rootView = itemView.findViewById(R.id.cmgame_sdk_incentives_root);
        // The header is looked up inside the root, not the whole item, so the layout must nest it
        // there or headerView is null.
        headerView = rootView.findViewById(R.id.cmgame_sdk_header_view);
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onBindBefore(CubeLayoutInfo item, CubeContext host, int position) {
        headerView.setCubeContext(host);
        headerView.setTemplateId(item.getId());
    }

    @Override
    public RewardCardPresenter createPresenter() {
        return new RewardCardPresenter(this);
    }

    @Override
    public void showRewards(List<RewardCardDescInfo.Data> data) {
        // Both the AppUtils2.showGongwei check and a non-empty list are required; if either fails,
        // the whole root is set to GONE.
        if (AppUtils2.showGongwei() && CollectionUtils.isNotEmpty(data)) {
            rootView.setVisibility(View.VISIBLE);
            headerView.setRewardData(data);
        } else {
            hide();
        }
    }
}
