/*
 * Builds the home screen: a top action bar padded below the status bar with search and sign-in
 * buttons, and a TabLayout bound to a view pager. initView creates pagerAdapter and the tab
 * listener, and initData relies on that adapter already existing when it fills tabList, notifies
 * the pager and decorates the tabs. Page fragments are created lazily and cached per position in
 * fragmentMap. Selecting a tab restyles the tab holders, logs analytics and calls onHiddenChanged
 * on each cached fragment. An EventBus event advances to the next tab; the subscription starts in
 * onCreate and ends in onDestroy, which also clears the caches.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.YBPagerAdapter;
import com.eldatix.gamecenter.business.mine.sign.view.DailySignActivity;
import com.eldatix.gamecenter.business.search.view.SearchGameActivityV2;
import com.eldatix.gamecenter.common.event.SwitchHomeFragmentEvent;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragmentV3 extends BaseFragment {
    /**
     * The pager's getCount reads this list, so no pages exist until initData adds the titles.
     */
    public final List<String> tabList = new ArrayList<>();
    /**
     * Holders are added in tab order, so index i matches tab position i in updateTab.
     */
    public final List<TabHolder> tabHolders = new ArrayList<>();
    /**
     * Keyed by pager position, so repeated getItem calls for one position return the same fragment
     * instance.
     */
    public final ArrayMap<Integer, Fragment> fragmentMap = new ArrayMap<>();
    public PagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public ConstraintLayout xhActionRootLayout;
    public Animation rotateAnimation;


    /**
     * Holds the custom view for one tab, inflated from item_tab, along with its title, selection
     * indicator and ranking icon.
     */
    public static class TabHolder {
        public final View itemView;
        public final TextView tabTitle;
        public final View indicator;
        public final ImageView imvRanking;

        private TabHolder(Context context) {
            itemView = View.inflate(context, R.layout.item_tab, null);
            tabTitle = itemView.findViewById(R.id.tab_title);
            indicator = itemView.findViewById(R.id.select_indicator);
            imvRanking = itemView.findViewById(R.id.imv_ranking);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_v3;
    }

    @Override
    public void initView(View view) {
        xhActionRootLayout = view.findViewById(R.id.xh_action_layout);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        ImageView btnSearch = view.findViewById(R.id.btn_search);
        ImageView btnSign = view.findViewById(R.id.btn_sign);

        int statusBarHeight = getStatusBarHeight();
        // The top padding subtracts 12 raw pixels rather than dp, while the bottom uses 5 dp; a 72
        // px status bar gives 60 px of top padding.
        xhActionRootLayout.setPadding(0, statusBarHeight - 12, 0, SizeUtils.dp2px(5));
        xhActionRootLayout.setVisibility(View.VISIBLE);

        // This must run before initData, which calls notifyDataSetChanged on the adapter created
        // here.
        setupViewPager();
        //搜索
        btnSearch.setOnClickListener(v -> SearchGameActivityV2.startSearchActivity(getContext(),""));
        //打开签到
        btnSign.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), DailySignActivity.class), 2));

        // Rotates between 0 and 10 degrees about the view centre; CycleInterpolator(2) swings it
        // back and forth twice in each 1000 ms cycle, and the cycle repeats forever.
        rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(2));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
    }

    @Override
    public void initData() {
        // The order sets the page mapping: position 0 gets ImmediatelyHomeFragment and every later
        // position gets PartitionHomeFragment.
        tabList.add("秒玩");
        tabList.add("分区");

        // Notifying first lets the pager and linked tabs know about the pages, so setupTabLayout
        // can reuse existing tabs through getTabAt and only add missing ones.
        pagerAdapter.notifyDataSetChanged();
        setupTabLayout(tabList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the subscriber method below receives its events on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @NonNull
    private Fragment createFragment(int position) {
        // Before titles exist, or for a position past the end, this returns a plain Fragment that
        // is not cached.
        if (tabList.size() == 0 || position >= tabList.size()) {
            return new Fragment();
        }
        Fragment fragment = fragmentMap.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = ImmediatelyHomeFragment.newInstance();
            } else {
                fragment = PartitionHomeFragment.newInstance();
            }
            fragmentMap.put(position, fragment);
        }
        return fragment;
    }

    private int getStatusBarHeight() {
        Resources mResources = getResources();
        // Looks up the platform's status bar dimension by name; a missing resource gives an id of
        // 0, so the method returns 0.
        int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mResources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void setupTabLayout(List<String> tabList) {
        if (tabLayout == null || tabList == null || tabList.size() == 0) {
            return;
        }
        int tabCount = tabList.size();
        for (int i = 0; i < tabCount; i++) {
            //创建tab
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                tab = tabLayout.newTab();
                tabLayout.addTab(tab);
            }
            // Each call creates a new holder and appends it to tabHolders.
            TabHolder tabHolder = new TabHolder(mContext);
            tabHolder.tabTitle.setText(tabList.get(i));
            //设置forTab样式
            TextView tabTitle = tabHolder.tabTitle;
            Context context = mContext;
            // The first tab starts selected with no ranking icon; every other tab shows the icon
            // running the shared rotation.
            if (i == 0) {
                tabTitle.setTextAppearance(context, R.style.tabLayoutTextStyleSelected);
                tabHolder.indicator.setSelected(true);
                tabHolder.imvRanking.setVisibility(View.GONE);
            } else {
                tabTitle.setTextAppearance(context, R.style.tabLayoutTextStyleNormal);
                tabHolder.indicator.setSelected(false);
                tabHolder.imvRanking.setVisibility(View.VISIBLE);
                tabHolder.imvRanking.setAnimation(rotateAnimation);
            }
            tab.setCustomView(tabHolder.itemView);
            tabHolders.add(tabHolder);
        }


    }

    private void setupViewPager() {
        // With this behavior only the current page's fragment is moved to the resumed state, and
        // getItem delegates to createFragment.
        pagerAdapter = new YBPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int i) {
                return createFragment(i);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pages so swipes and tab taps select the same position.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTab(tab);
                int index = tab.getPosition();
                if (index == 0) {
                    //首页立即玩
                    MobclickAgent.onEvent(Utils.getApp(), "home_immediately_click");
                    SensorsUtils.track("home_immediately_click");
                } else {
                    // Only this branch forces the action bar visible; selecting tab 0 leaves its
                    // visibility unchanged.
                    xhActionRootLayout.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(Utils.getApp(), "home_partition_click");
                    SensorsUtils.track("home_partition_click");
                }


                // Loop indices are used as fragmentMap keys; selecting index 1 passes true to
                // fragment 0 and false to fragment 1.
                for (int i = 0; i < fragmentMap.size(); i++) {
                    if (fragmentMap.get(i) != null) {
                        fragmentMap.get(i).onHiddenChanged(index != i);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Any selection hides every ranking icon and stops the shared animation, then applies the
     * selected style only to the holder at the chosen position.
     */
    private void updateTab(TabLayout.Tab tab) {
        if (tab == null || tabHolders.size() == 0) {
            return;
        }
        for (int i = 0, size = tabHolders.size(); i < size; i++) {
            TabHolder holder = tabHolders.get(i);
            holder.imvRanking.setVisibility(View.GONE);
            holder.imvRanking.clearAnimation();
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            if (i == tab.getPosition()) {
                holder.tabTitle.setTextAppearance(mContext, R.style.tabLayoutTextStyleSelected);
                holder.indicator.setSelected(true);
            } else {
                holder.tabTitle.setTextAppearance(mContext, R.style.tabLayoutTextStyleNormal);
                holder.indicator.setSelected(false);

            }
        }
    }
    /**
     *  跳转Fragment
     */
    public void NextFragment() {
        // On the last tab nothing happens: with two tabs, position 1 gives 2, which is not less
        // than 2.
        int Position = viewPager.getCurrentItem() + 1;
        //切换 fragment
        if (Position < tabList.size()) {
            tabLayout.selectTab(tabLayout.getTabAt(Position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(SwitchHomeFragmentEvent event) {
        // The event's contents are not read; it only triggers the tab switch and an analytics
        // event.
        NextFragment();
        SensorsUtils.track("immediately_home_noMore_text");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the cached fragments and tab holders.
        if(fragmentMap.size()>0){
            fragmentMap.clear();
        }
        if(tabHolders.size()>0){
            tabHolders.clear();
        }
        if (rotateAnimation != null) {
            // Nulling the animation makes updateTab's null check skip cancellation afterwards.
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }
}
