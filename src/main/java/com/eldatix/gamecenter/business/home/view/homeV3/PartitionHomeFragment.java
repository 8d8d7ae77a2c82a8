/*
 * Hosts one tab and one PartitionDetailsFragment page per partition. The list comes from stored
 * JSON under "home_partition" or, when that is empty, from the presenter. The pager adapter builds
 * each page through createFragment, which caches fragments by position in fragmentMap.
 * setupTabLayout gives every tab a custom TabHolder view, and updateTab restyles those views on
 * each selection. An EventBus SwitchPartitionFragmentEvent moves to the next tab, or restarts the
 * main activity after the last tab. The bus registration lasts from onCreate to onDestroy.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.YBPagerAdapter;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.home.presenterV3.IPartitionPresenter;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.event.SwitchPartitionFragmentEvent;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.CustomViewPager;
import com.eldatix.yblib.utils.store.StoreImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartitionHomeFragment extends BaseFragment<IPartitionView, IPartitionPresenter> implements IPartitionView {

    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public PagerAdapter pagerAdapter;
    /**
     * Backs getCount and createFragment, so it must be updated before the pager adapter is
     * notified.
     */
    public final List<PartitionBean> partitionBeanList = new ArrayList<>();
    /**
     * One holder per tab, in tab order, so index i styles the tab at position i.
     */
    public final List<TabHolder> tabHolders = new ArrayList<>();
    /**
     * Caches page fragments by position. It must be cleared whenever partitionBeanList is replaced
     * so that positions map to the new beans.
     */
    public final ArrayMap<Integer, Fragment> fragmentMap = new ArrayMap<>();

    public static PartitionHomeFragment newInstance() {
        PartitionHomeFragment fragment = new PartitionHomeFragment();
        return fragment;
    }

    @Override
    public IPartitionPresenter createPresenter() {
        return new IPartitionPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_partition_home;
    }

    @Override
    public void initView(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.custom_viewpager);
        setupViewPager();
    }

    @Override
    public void initData() {
        // A stored list is used without a request; only an empty or missing one goes to the
        // presenter.
        List<PartitionBean> infoBeans = GsonUtils.fromJson(StoreImpl.getInstance().getString("home_partition"), new TypeToken<ArrayList<PartitionBean>>() {
        }.getType());
        if (infoBeans != null) {
            partitionBeanList.addAll(infoBeans);
        }

        if (partitionBeanList.size() == 0) {
            getPresenter().getPartitionList();
        } else {
            // notifyDataSetChanged runs first because setupWithViewPager makes TabLayout rebuild
            // its tabs from the adapter. setupTabLayout then finds existing tabs to decorate and
            // only adds a tab when one is missing.
            pagerAdapter.notifyDataSetChanged();
            setupTabLayout(partitionBeanList);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive over the whole fragment
        // lifetime and not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (fragmentMap.size()>0){
            fragmentMap.clear();
        }
        if (tabHolders.size() > 0) {
            tabHolders.clear();
        }
    }

    @Override
    public void refreshData() {
        getPresenter().getPartitionList();
        showLoading();
    }

    @Override
    public void getPartitionSuccess(List<PartitionBean> partitionBeans) {
        // An empty result shows the no-data view but still runs the code below, which clears the
        // old partitions and pages.
        if (partitionBeans.size() == 0) {
            showNoDataView(getString(R.string.no_data_info), R.mipmap.ic_icon_network_error);
        } else {
            hideLoading();
        }
        partitionBeanList.clear();
        partitionBeanList.addAll(partitionBeans);
        // Old fragments are dropped before notifying, otherwise positions would return fragments
        // built for the previous beans.
        fragmentMap.clear();
        pagerAdapter.notifyDataSetChanged();
        setupTabLayout(partitionBeanList);
    }

    private void setupViewPager() {
        pagerAdapter = new YBPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public int getCount() {
                return partitionBeanList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createFragment(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @NonNull
    private Fragment createFragment(int position) {
        // A position outside the list gets a plain blank fragment instead of an exception.
        if (partitionBeanList.size() == 0 || position >= partitionBeanList.size()) {
            // 位置越界时返回空白页
            return new Fragment();
        }
        PartitionBean partitionBean = partitionBeanList.get(position);
        // Only the last position's bean gets isLast set to true, which gives that page's load-more
        // view its extra message.
        if (position == partitionBeanList.size() - 1) {
            partitionBean.setLast(true);
        } else {
            partitionBean.setLast(false);
        }
        Fragment fragment = fragmentMap.get(position);
        if (fragment == null) {
            fragment = PartitionDetailsFragment.newInstance(partitionBean);
            fragmentMap.put(position, fragment);
        }
        return fragment;
    }

    private void setupTabLayout(List<PartitionBean> partitionBeans) {
        if (tabLayout == null || partitionBeans == null || partitionBeans.size() == 0) {
            return;
        }
        // Holders are rebuilt for every bean, and the first tab is styled as the current tab.
        tabHolders.clear();
        for (int i = 0, size = partitionBeans.size(); i < size; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                tab = tabLayout.newTab();
                tabLayout.addTab(tab);
            }
            TabHolder tabHolder = new TabHolder(mContext);
            tabHolder.tabTitle.setText(partitionBeans.get(i).getColumnName());
            tabHolder.tabTitle.setTextAppearance(mContext, i == 0 ? R.style.tab_current_style : R.style.tab_other_style);
            tab.setCustomView(tabHolder.itemView);
            tabHolders.add(tabHolder);
        }
    }

    private void updateTab(TabLayout.Tab selectedTab) {
        if (selectedTab == null || tabHolders.size() == 0) {
            return;
        }
        // Every holder is restyled, so exactly the selected position carries the current style.
        for (int i = 0, size = tabHolders.size(); i < size; i++) {
            TabHolder holder = tabHolders.get(i);
            holder.tabTitle.setTextAppearance(mContext, i == selectedTab.getPosition() ? R.style.tab_current_style : R.style.tab_other_style);
        }
    }

    @Override
    public void loadError(int errorCode, String message) {
        showErrorView(getString(R.string.noData), R.mipmap.ic_icon_network_error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(SwitchPartitionFragmentEvent event) {
        NextFragment();
    }

    /**
     * Logs the bottom-text click for the current partition. It then selects the next tab when one
     * exists; on the last tab it restarts the main activity instead.
     */
    public void NextFragment() {
        if (tabHolders != null) {
            int currentPosition = viewPager.getCurrentItem();
            SensorsUtils.partitionBottomTextClick(partitionBeanList.get(currentPosition));
            if (tabHolders.size() > currentPosition + 1){
                tabLayout.selectTab(tabLayout.getTabAt(currentPosition + 1));
            }else {
                MainActivityV2.restartMainActivity(getActivity(), 1);
            }
        }
    }

    /**
     * The custom tab view and its title. Its constructor is private, so only the outer fragment
     * creates holders.
     */
    public static class TabHolder {
        public final View itemView;
        public final TextView tabTitle;

        private TabHolder(Context context) {
            itemView = View.inflate(context, R.layout.item_partition, null);
            tabTitle = itemView.findViewById(R.id.tab_title);
        }
    }
}
