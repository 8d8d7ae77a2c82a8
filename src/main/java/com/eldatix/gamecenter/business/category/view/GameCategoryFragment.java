/*
 * Shows game categories three ways at once: a horizontal chip list, a tab strip and a pager with
 * one page per category, all driven by categoryBeanList. The categories come from the JSON cached
 * under "game_category" when it is present, and otherwise from CategoryPresenter, which replies
 * through getCategorySuccess. Both paths fill the list, feed the chip adapter, refresh the pager
 * and then decorate the tabs. The tab layout is bound to the pager, so selecting a tab changes the
 * page, restyles every TabHolder and tells each cached page whether it is hidden.
 */
package com.eldatix.gamecenter.business.category.view;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.GameCategoryAdapter;
import com.eldatix.gamecenter.adapter.YBPagerAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.business.category.presenter.CategoryPresenter;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.CustomViewPager;
import com.eldatix.yblib.utils.store.StoreImpl;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryFragment extends BaseFragment<ICategoryView, CategoryPresenter> implements ICategoryView {
    public static final String TAG = "GameCategoryFragment";

    public RecyclerView rcvCategory;

    public CustomViewPager viewPager;

    public TabLayout tabLayout;

    public GameCategoryAdapter gameCategoryAdapter;

    public PagerAdapter pagerAdapter;

    /**
     * Backing data for the chip adapter, the pager count and the tabs, so a position means the
     * same category in all three.
     */
    public List<GameCategoryBean> categoryBeanList = new ArrayList<>();

    /**
     * One holder per decorated tab, in tab order; updateTab restyles them by index.
     */
    public List<TabHolder> tabHolders = new ArrayList<>();

    /**
     * Pager pages cached by position, so the pager gets the same fragment back whenever it asks
     * for a position again.
     */
    public ArrayMap<Integer, Fragment> fragmentMap = new ArrayMap<>();

    /**
     * Returns the cached page for a position or builds one: category type 2 gets a
     * RecommendFragment and any other type a CommonFragment. With no categories, or a position
     * past the end (such as position 3 when three categories are loaded), it returns an empty
     * Fragment that is not cached, so the pager still gets a non-null page.
     */
    @NonNull
    private Fragment createFragment(int position) {
        if(categoryBeanList == null || categoryBeanList.size() == 0 || position >= categoryBeanList.size()){
            return new Fragment();
        }
        GameCategoryBean gameCategoryBean = categoryBeanList.get(position);
        Fragment fragment = fragmentMap.get(position);
        if (fragment == null) {
            if(categoryBeanList.get(position).getType() == 2){
                fragment = RecommendFragment.newInstance(gameCategoryBean);
            }else {
                fragment = CommonFragment.newInstance(gameCategoryBean);
            }
            fragmentMap.put(position, fragment);
        }
        return fragment;
    }

    private void initAdapter(){
        gameCategoryAdapter = new GameCategoryAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        rcvCategory.setAdapter(gameCategoryAdapter);
        rcvCategory.setLayoutManager(layoutManager);

        // A chip click selects the tab at the same position; because the tabs are bound to the
        // pager, this also switches the page.
        gameCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
    }

    /**
     * Gives each category a custom tab view with its name, styling the first tab as selected and
     * the rest as normal, then sends the distinct game names to the action bar. It does nothing if
     * the tab layout was not found or the list is null or empty.
     */
    private void setupTabLayout(List<GameCategoryBean> categoryList) {
        if (tabLayout == null || categoryList == null || categoryList.size() == 0)
            return;
        int tabCount = categoryList.size();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Tabs normally exist already, created by setupWithViewPager after the pager was
            // refreshed; a missing one is created and appended so that index i always has a tab.
            if (tabAt == null) {
                tabAt = tabLayout.newTab();
                tabLayout.addTab(tabAt);
            }
            TabHolder tabHolder = new TabHolder(mContext);
            tabHolder.tabTitle.setText(categoryList.get(i).getName());
            TextView tvTitle = tabHolder.tabTitle;
            Context context = mContext;
            if (i == 0) {
                tvTitle.setTextAppearance(context, R.style.TextAppearance_Tab);
                tabHolder.indicator.setSelected(true);
            } else {
                tvTitle.setTextAppearance(context, R.style.TextAppearance_TabNormal);
                tabHolder.indicator.setSelected(false);
            }
            tabAt.setCustomView(tabHolder.itemView);
            tabHolders.add(tabHolder);
        }
        // The action bar's search banner rotates the categories' game names as hot words.
        List<String> hotWords = new ArrayList<>();
        // Duplicates are dropped and first-seen order is kept: categories with games [X, Y] and
        // [Y, Z] give [X, Y, Z]. A category with a null game list adds nothing.
        for (GameCategoryBean category : categoryList) {
            for (AppInfo game : category.getGameList() == null ? new ArrayList<AppInfo>() : category.getGameList()) {
                if (!hotWords.contains(game.getGameName())) hotWords.add(game.getGameName());
            }
        }
        // The banner is started only when the host activity is a BaseActivity, since that is where
        // the action bar comes from.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).getXhActionBar().startSwitcherView(hotWords.toArray(new String[0]));
        }
    }

    /**
     * Inflated view for one tab, holding direct references to its title and to the indicator whose
     * selected state marks the current tab.
     */
    public static class TabHolder {
        public TextView tabTitle;
        public View indicator;
        public View itemView;

        private TabHolder(Context context) {
            itemView = View.inflate(context, R.layout.common_tab_item, null);
            tabTitle = itemView.findViewById(R.id.tv_tab_title);
            indicator = itemView.findViewById(R.id.view_cur_indicator);
        }
    }

    /**
     * Builds the pager adapter over categoryBeanList and binds the tab layout to the pager. It
     * needs viewPager and tabLayout already found, which is why initView calls it after the
     * lookups. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
     */
    private void setupViewPager() {
        pagerAdapter = new YBPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // The count is read live, so after the list changes a notifyDataSetChanged call is
                // enough to resize the pager.
                return categoryBeanList.size();
            }

            @Override
            public @NonNull
            Fragment getItem(int position) {
                return createFragment(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTab(tab);
                if(fragmentMap != null){
                    int position = tab.getPosition();
                    // Keys are pager positions and need not be contiguous, so entries are walked by index.
                    // Every cached page except the selected one is told it is hidden.
                    for (int i = 0; i < fragmentMap.size(); i++) {
                        Fragment item = fragmentMap.valueAt(i);
                        if(item != null){
                            // For example, selecting position 1 sends false to the page cached
                            // under key 1 and true to the pages under keys 0 and 2.
                            item.onHiddenChanged(position != fragmentMap.keyAt(i));
                        }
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
     * Restyles every holder against the selected tab position: with three holders and tab 1
     * selected, holder 1 gets the selected appearance and indicator, and holders 0 and 2 get the
     * normal ones. It ignores a null tab and calls made before any tab was decorated.
     */
    private void updateTab(TabLayout.Tab tab) {
        if (tab == null || tabHolders.size() == 0)
            return;
        int tabCount = tabHolders.size();
        for(int i = 0; i < tabCount; i++){
            TabHolder tabHolder = tabHolders.get(i);
            if(i == tab.getPosition()){
                tabHolder.tabTitle.setTextAppearance(mContext, R.style.TextAppearance_Tab);
                tabHolder.indicator.setSelected(true);
            }else{
                tabHolder.tabTitle.setTextAppearance(mContext, R.style.TextAppearance_TabNormal);
                tabHolder.indicator.setSelected(false);
            }
        }
    }

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_category_fragment_layout;
    }

    /**
     * Cached categories are used without a network call; the presenter is asked only when the
     * cache yields nothing. The cached entries are appended to the list rather than replacing it.
     */
    @Override
    public void initData() {
        List<GameCategoryBean> gameCategoryBeans = GsonUtils.fromJson(StoreImpl.getInstance().getString("game_category"), new TypeToken<ArrayList<GameCategoryBean>>(){}.getType());
        if(gameCategoryBeans != null) {
            categoryBeanList.addAll(gameCategoryBeans);
        }
        // The cached path runs the same steps in the same order as getCategorySuccess: adapter,
        // then pager, then tabs, so the tabs exist before they are decorated.
        if(categoryBeanList != null && categoryBeanList.size() != 0){
            gameCategoryAdapter.addData(categoryBeanList);
            pagerAdapter.notifyDataSetChanged();
            setupTabLayout(categoryBeanList);
        }else {
            getPresenter().getGameCategory();
        }
    }

    @Override
    public void initView(View view) {
        rcvCategory = view.findViewById(R.id.rcv_category_list);

        tabLayout = view.findViewById(R.id.tab_layout);

        viewPager = view.findViewById(R.id.view_pager);
        setupViewPager();

        initAdapter();
    }

    @Override
    public void loadError(int errNo, String failReason) {
        // Every failure code shows the same generic request-failed view.
        showErrorView(getString(R.string.common_request_fail),R.drawable.icon_no_data);
    }

    @Override
    public void getCategorySuccess(List<GameCategoryBean> categoryBeans) {
        if(categoryBeans.size() == 0){
            showNoDataView(getString(R.string.common_message_no_data), R.drawable.icon_no_data);
        }else {
            hideLoading();
        }
        categoryBeanList.clear();
        categoryBeanList.addAll(categoryBeans);
        gameCategoryAdapter.addData(categoryBeanList);
        pagerAdapter.notifyDataSetChanged();
        setupTabLayout(categoryBeanList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fragmentMap.size() > 0){
            fragmentMap.clear();
        }
        if(tabHolders.size() > 0){
            tabHolders.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(fragmentMap == null)
            return;
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = fragmentMap.get(currentItem);
        if(fragment != null){
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void refreshData() {
        // Requests the categories again; the reply comes back through getCategorySuccess or
        // loadError.
        getPresenter().getGameCategory();
        showLoading();
    }
}
