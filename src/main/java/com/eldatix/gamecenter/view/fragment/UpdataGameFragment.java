/*
 * Shows games that have pending updates, plus a list of more games built from order columns. Both
 * lists are filled by callbacks from UpdataGamePresenter, which is created in initialize. The
 * update list starts collapsed to two entries, and a more/hide pair of controls switches it
 * between the full stored list and that first pair. Tapping an update entry opens its detail page,
 * and tapping its update action reports the item through NetUtils.
 */
package com.eldatix.gamecenter.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.AppContentAdapter;
import com.eldatix.gamecenter.adapter.MoreGameAdapter;
import com.eldatix.gamecenter.presenter.UpdataGamePresenter;
import com.eldatix.gamecenter.presenter.UpdataPresenter;
import com.eldatix.gamecenter.network.request.AppContent;
import com.eldatix.gamecenter.network.request.HomeBean;
import com.eldatix.gamecenter.network.request.NetUtils;

public class UpdataGameFragment extends BaseFragment implements UpdataPresenter.UpdataCallback {
	private static final String TAG = "UpdataGameFragment";
    private AppContentAdapter updataAdapter;
    private RecyclerView updataRecycler,more_game_recyclerview;
    private LinearLayout updataContent,no_updata_content;
    private TextView updataTitle;
    private TextView more_record;
    private MoreGameAdapter mMoreGameAdapter;
    private LinearLayout hide_ly;
    /**
     * Holds the full update list from the last non-empty load; the more and hide handlers rebuild
     * the adapter data from it.
     */
    private java.util.List<AppContent> updataBeanList = new java.util.ArrayList<>();

    @Override
    public int getlayout() {
		return R.layout.updata_game_manger_view;
	}

	@Override
	public void  initialize() {

    	initMoreGameRecycler();
        // The presenter is kept only as a local variable; results come back through the
        // UpdataCallback methods this fragment implements.
        UpdataGamePresenter mPresenter = new UpdataGamePresenter(this);

        initUpdataRecycler();
        updataTitle = (TextView)mView.findViewById(R.id.updata_tv);

        FrameLayout back_fl = (FrameLayout)mView.findViewById(R.id.back_fl);
        updataContent = (LinearLayout) mView.findViewById(R.id.updata_game_content);
        no_updata_content = (LinearLayout) mView.findViewById(R.id.no_updata_content);

        back_fl.setOnClickListener(this::onBackClick);
        more_record = (TextView)mView.findViewById(R.id.more_record);
        hide_ly = (LinearLayout)mView.findViewById(R.id.hide_ly);
        more_record.setOnClickListener(this::onMoreRecordClick);
        hide_ly.setOnClickListener(this::onHideClick);
    }

    private void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }

    private void onMoreRecordClick(View view) {
        updataAdapter.setData(updataBeanList);
        updataAdapter.notifyDataSetChanged();

        more_record.setVisibility(View.GONE);
        hide_ly.setVisibility(View.VISIBLE);
    }

    private void onHideClick(View view) {
        // Needs at least two items. hide_ly is shown only after a more click, and the more control
        // is shown only when there are more than two updates.
        updataAdapter.setData(updataBeanList.subList(0, 2));
        updataAdapter.notifyDataSetChanged();
        more_record.setVisibility(View.VISIBLE);
        hide_ly.setVisibility(View.GONE);
    }

    private void initUpdataRecycler() {
        updataRecycler = (RecyclerView)mView.findViewById(R.id.updata_recyclerview);
        updataRecycler.setTag("updata_recycler");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mView.getContext());
        updataRecycler.setLayoutManager(linearLayoutManager);
        // The adapter is attached to the RecyclerView only in onUpdataGamesLoaded, so the list
        // stays empty until updates arrive.
        updataAdapter = new AppContentAdapter(updataRecycler);
    }

    private void initMoreGameRecycler() {
        more_game_recyclerview = (RecyclerView)mView.findViewById(R.id.more_game_recyclerview);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mView.getContext());
        more_game_recyclerview.setLayoutManager(linearLayoutManager2);
        mMoreGameAdapter = new MoreGameAdapter(this);
        more_game_recyclerview.setAdapter(mMoreGameAdapter);
    }

    @Override
    public void onOrderColumnsLoaded(java.util.List<HomeBean.OrderColumnsBean> columnBeanList) {
        mMoreGameAdapter.setData(columnBeanList);
        mMoreGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdataGamesLoaded(java.util.List<AppContent> updata) {
        if(updata != null && updata.size() != 0) {
            // The title carries the full count in parentheses: with 5 updates it shows 5, the
            // adapter gets the first 2 through subList, and the more control appears.
            updataTitle.setText("游戏更新(" + updata.size() + ")");
            updataBeanList = updata;
            if(updata.size() > 2) {
                updataAdapter.setData(updata.subList(0, 2));
                more_record.setVisibility(View.VISIBLE);
            } else {
                updataAdapter.setData(updata);
                more_record.setVisibility(View.GONE);
            }

            // Edit mode is switched off before the adapter is attached, so the list opens in plain
            // browsing mode.
            updataAdapter.setEditMode(false);
            updataRecycler.setAdapter(updataAdapter);
            no_updata_content.setVisibility(View.GONE);
            updataContent.setVisibility(View.VISIBLE);

            // The listeners capture the list passed to this call, while the adapter may hold only
            // its first two items. Positions in the collapsed view match the first two entries of
            // that list.
            updataAdapter.setOnItemClickListener(position -> openGameDetail(updata, position));
            updataAdapter.setOnUpdataClickListener((packageName, position) -> recordUpdataClick(updata, packageName, position));
        } else {
            no_updata_content.setVisibility(View.VISIBLE);
            updataContent.setVisibility(View.GONE);
        }

    }

    private void openGameDetail(java.util.List updata, int position) {
        GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putInt("gameid",((AppContent) updata.get(position)).getId());
        gameDetailFragment.setArguments(arguments);
        replaceFragment(gameDetailFragment);
    }

    /**
     * The package name is ignored; the item is found by position in the captured list.
     */
    private static void recordUpdataClick(java.util.List updata, String packageName, int position) {
        NetUtils.recordUpdataGame(((AppContent) updata.get(position)));
    }

}
