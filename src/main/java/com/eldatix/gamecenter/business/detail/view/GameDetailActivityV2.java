/*
 * Hosts a game detail screen in a full-screen activity with a transparent status bar and a
 * back-only action bar. The game_type extra chooses the fragment, 1 for DetailImmerFragment and 2
 * for DetailSimpleFragment, each built from the game_id extra. Any other type adds no fragment and
 * sends no report.
 */
package com.eldatix.gamecenter.business.detail.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.utils.ReportUtil;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;

import com.gyf.immersionbar.ImmersionBar;

public class GameDetailActivityV2 extends BaseActivity {
    public static final String GAME_TYPE = "game_type";

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_detail2;
    }

    @Override
    public void initView() {
        setFullView();
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.trans);
        statusBar.init();
        getXhActionBar().setStyle(2)
                .setLeftIcon(R.drawable.tnt_full_actionbar_back)
                .addClickListener(2, view -> finish()).build();
    }

    @Override
    public void initData() {
        // Both extras default to -1 when missing, and -1 matches neither layout type.
        int game_id = getIntent().getIntExtra("game_id", -1);
        int game_type = getIntent().getIntExtra(GAME_TYPE, -1);
        BaseFragment detailFragment = null;
        if (game_type == 1) {
            detailFragment = DetailImmerFragment.newInstance(game_id);
        } else if (game_type == 2) {
            detailFragment = DetailSimpleFragment.newInstance(game_id);
        }
        if (null != detailFragment) {
            addFragment(R.id.fl_content, detailFragment, detailFragment.getClass().getName());
            // The report is sent only when a fragment was actually added.
            new ReportUtil().ReportUtil(this, String.valueOf(game_id), 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void startGameDetailActivity(Context context, int gameId, int gameType) {
        Intent intent = new Intent(context, GameDetailActivityV2.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra(GAME_TYPE, gameType);
        context.startActivity(intent);
    }

}
