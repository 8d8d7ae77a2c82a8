/*
 * Screen hosting one more-games list for a game column. The static starter packs the column id,
 * name and list type into the intent. initView reads them, sets up the action bar with the column
 * name and a download-manager button, and adds AdGameFragment for type 0 or PropagandaFragment for
 * type 1. After the user returns from the download manager, onResume refreshes the ad list rows
 * once.
 */
package com.eldatix.gamecenter.business.home.view.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.common.annotation.MoreListType;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import java.util.List;

/**
 * 更多游戏列表页
 */
public class MoreListActivity extends BaseActivity {

    public final static String TAG = MoreListActivity.class.getSimpleName();

    public final static String MORE_LIST_TYPE = "MORE_LIST_TYPE";

    public final static String GAME_COLUMN_NAME = "GAME_COLUMN_NAME";

    /**
     * Set by the download-manager button and cleared in onResume, so the list refresh follows only
     * that trip.
     */
    public boolean jumpAppManagerPage;

    public static void startMoreListActivity(Context context, int gameColumnId, String gameColumnName, @MoreListType int type) {

        Intent intent = new Intent(context, MoreListActivity.class);

        // Same key the fragments read from their own arguments.
        intent.putExtra("GAME_COLUMN_ID", gameColumnId);

        intent.putExtra(GAME_COLUMN_NAME, gameColumnName);

        intent.putExtra(MORE_LIST_TYPE, type);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        // Missing extras default to -1, which matches neither type, so no fragment is added.
        @MoreListType
        int type = getIntent().getIntExtra(MORE_LIST_TYPE, -1);
        int gameColumnId = getIntent().getIntExtra("GAME_COLUMN_ID", -1);
        String gameColumnName = getIntent().getStringExtra(GAME_COLUMN_NAME);

        getXhActionBar().setStyle(70)
                .refreshBackgroundColor(Color.WHITE)
                .showDividerLine(true)
                .setCenterText(gameColumnName)
                .setLeftIcon(R.drawable.back_black)
                .setRightIcon(R.mipmap.down_manage_white)
                .addClickListener(2, v -> finish())
                .addClickListener(64, v -> {
                    jumpAppManagerPage = true;
                    startActivity(DownManageActivity.class);
                })
                .build();

        MoreGameFragment fragment = null;

        if (type == 0) {

            fragment = AdGameFragment.newInstance(gameColumnId);

        } else if (type == 1) {

            fragment = PropagandaFragment.newInstance(gameColumnId);

        }

        // The fragment's class name serves as its tag.
        if (null != fragment)
            addFragment(R.id.more_container, fragment, fragment.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jumpAppManagerPage) {
            jumpAppManagerPage = false;
            updateAdGameList();
        }
    }

    private void updateAdGameList() {

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        // Nothing to refresh when no fragment was added.
        if (fragmentList.size() == 0) return;

        // Only the first fragment is checked, and only an AdGameFragment gets refreshed.
        Fragment fragment = fragmentList.get(0);

        if (fragment instanceof AdGameFragment) {
            ((AdGameFragment) fragment).updateList();
        }
    }
}
