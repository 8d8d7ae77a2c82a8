/*
 * Runs the main screen: a bottom TabLayout of three tabs that switches between lazily created
 * fragments, a configured action bar, and message and upgrade popups. At startup it shows the home
 * fragment and, once the main queue goes idle, asks MainPresenter for task config, version and
 * home messages; the presenter answers through the IMainView methods. Home messages flagged for
 * popup are shown one at a time, with each answer posted back before the next appears; while a
 * popup shows, touches are blocked and the window is dimmed. Selecting a tab swaps the fragment,
 * animates its icon, and restyles the action bar and status bar. Registrations made in onCreate
 * are released in onDestroy.
 */
package com.eldatix.gamecenter.business.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdPoolHelper;
import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.category.view.GameCategoryFragment;
import com.eldatix.gamecenter.business.home.message.view.MessageActivity;
import com.eldatix.gamecenter.business.home.view.homeV3.HomeFragmentV3;
import com.eldatix.gamecenter.business.main.presenter.MainPresenter;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.business.search.view.SearchGameActivityV2;
import com.eldatix.gamecenter.common.VideoCacheManager;
import com.eldatix.gamecenter.common.event.MainMessageNumEvent;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.CustomPopWindow;
import com.eldatix.gamecenter.uicomponent.widget.FrameAnimView;
import com.eldatix.gamecenter.uicomponent.widget.UpdateDialog;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivityV2 extends BaseActivity<IMainView, MainPresenter> implements IMainView {
    public static final String TAG = MainActivityV2.class.getSimpleName();

    /**
     * Intent extra key for a tab index, read in onNewIntent; a missing extra reads as -1 and is
     * ignored.
     */
    public static final String PAGE_SWITCH_TAG = "PAGE_SWITCH_TAG";
    /**
     * Holds the latest message popup; dispatchTouchEvent blocks all touches while it is showing.
     */
    public CustomPopWindow popWindow;
    public FrameLayout mainContentPage;
    public HomeFragmentV3 mHomeFragmentV3;
    public GameCategoryFragment mGameCategoryFragment;
    public MeFragment mMeFragment;

    public TabLayout tabLayout;

    /**
     * tabIcons, iconFrameIds and tabTitle are parallel arrays indexed by tab position. Position 0
     * is home, 1 is category and 2 is me, as switchFragment maps them; iconFrameIds is read at the
     * same index, so it needs at least as many entries.
     */
    public final int[] tabIcons = {R.drawable.selector_tab_home, R.drawable.selector_tab_category, R.drawable.selector_tab_me};
    public final int[] iconFrameIds = {R.array.tab_home_icon_frame, R.array.tab_category_icon_frame, R.array.tab_me_icon_frame};
    public final int[] tabTitle = {R.string.app_name, R.string.tab_category_title, R.string.tab_me_title};

    /**
     * Holds one holder per tab in position order, filled by setupTabLayout and cleared in
     * onDestroy; switchTab and needUpgradePrompt index it by tab position.
     */
    public final List<TabHolder> tabHolders = new ArrayList<>();

    private void commitUserOption(String label, String id) {
        if (getPresenter() != null) {
            getPresenter().postCommitMessage(label, id);
        }
    }

    /**
     * Shows the first message at or after positoin with isPopup 1 and a non-negative
     * popupFrequency, and returns without showing anything if the index is out of range or no
     * message matches. For example, with popup flags [0, 1, 1], a call with 0 shows index 1;
     * closing it shows index 2; closing that calls with 3, which is out of range, so the chain
     * ends.
     */
    private void popHomeMessageWindow(List<HomeMessageBean> data, int positoin) {
        if (positoin < 0 || positoin >= data.size()) return;
        int pos = positoin;
        HomeMessageBean homeMessageBean = null;
        for (; pos < data.size(); pos++) {
            if (data.get(pos).getIsPopup() == 1 && data.get(pos).getPopupFrequency() >= 0) {
                homeMessageBean = data.get(pos);
                // A break skips the loop's own increment, so pos is advanced here; finalPos then
                // points past the shown message and the next call does not show it again.
                pos++;
                break;
            }
        }
        if (homeMessageBean == null) return;

        popWindow = new CustomPopWindow(this);
        popWindow.setData(homeMessageBean);
        // Anchored at the top end of the content page, 20 px in from the edge, and 52 dp plus the
        // status bar height down from the top.
        popWindow.showAtLocation(mainContentPage, Gravity.END | Gravity.TOP, 20, SizeUtils.dp2px(52) + BarUtils.getStatusBarHeight());
        backgroundAlpha(0.5f);

        popWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        final int finalPos = pos;
        final HomeMessageBean finalHomeMessageBean = homeMessageBean;
        // Both buttons dismiss the popup, post the answer (cancel sends an empty label), and then
        // recurse to the next eligible message. A dismissal by other means only restores the alpha
        // and does not continue the chain.
        popWindow.setOnClick(new CustomPopWindow.callBack() {
            @Override
            public void cancelClick() {
                popWindow.dismiss();
                commitUserOption("", finalHomeMessageBean.getId());
                popHomeMessageWindow(data, finalPos);
                MobclickAgent.onEvent(MainActivityV2.this, "Message_pop_up_close");
            }

            @Override
            public void chooseClick(String label) {
                popWindow.dismiss();
                commitUserOption(label, finalHomeMessageBean.getId());
                popHomeMessageWindow(data, finalPos);
                MobclickAgent.onEvent(MainActivityV2.this, "Message_pop_up_click");
            }
        });
        MobclickAgent.onEvent(this, "Message_pop_up");
    }

    private void requestHomeMessage() {
        getPresenter().requestHomeMessage();
    }

    /**
     * Starts the activity with a tab index; when the intent reaches a running instance,
     * onNewIntent selects that tab.
     */
    public static void restartMainActivity(Context context, int pageId) {
        Intent intent = new Intent(context, MainActivityV2.class);
        intent.putExtra(PAGE_SWITCH_TAG, pageId);
        context.startActivity(intent);
    }

    /**
     * Inflates one custom tab view whose frame animation overlays the static icon: the icon is
     * hidden while the frames play and shown again when they stop.
     */
    public static class TabHolder {
        public final View view;
        public final ImageView tabIcon;
        public final ImageView tabDot;
        public final FrameAnimView frameAnimView;
        public final TextView tabTitle;

        public TabHolder(Context context, @ArrayRes int iconFrames) {
            this.view = View.inflate(context, R.layout.tab_item_layout, null);
            this.tabIcon = view.findViewById(R.id.tab_item_icon);
            this.frameAnimView = (FrameAnimView) view.findViewById(R.id.tab_item_frame_anim);
            this.tabTitle = view.findViewById(R.id.tab_item_title);
            this.tabDot = view.findViewById(R.id.tab_item_dot);
            setupFrames(context, frameAnimView, iconFrames);
            frameAnimView.setOnFrameAnimViewListener(new FrameAnimView.OnFrameAnimViewListener() {
                @Override
                public void onAnimStart() {
                    frameAnimView.setVisibility(View.VISIBLE);
                    tabIcon.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimStop() {
                    frameAnimView.setVisibility(View.INVISIBLE);
                    tabIcon.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Reads the array resource as drawable ids; an entry with no resource becomes -1. The
         * TypedArray is recycled once the ids are copied.
         */
        private void setupFrames(Context context, FrameAnimView frameAnimView, int frameRes) {
            if (frameAnimView == null) return;
            TypedArray objs = context.getResources().obtainTypedArray(frameRes);
            int count = objs.length();
            int[] ids = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = objs.getResourceId(i, -1);
            }
            objs.recycle();
            // With integer arithmetic, 16 * 125 / 100 evaluates to 20. One-shot means each restart
            // plays the frames once.
            frameAnimView.setFrames(ids, 16 * 125 / 100);
            frameAnimView.setOneShot(true);
        }

        private void startAnim() {
            if (frameAnimView != null) frameAnimView.restart();
        }

        private void stopAnim() {
            if (frameAnimView != null) frameAnimView.stop();
        }
    }

    private void setupTabLayout() {
        if (tabIcons.length != tabTitle.length) {
            throw new RuntimeException("tab icon length != title length.");
        }

        // Reuses a tab already present in the layout at this index, or creates and appends one.
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                tab = tabLayout.newTab();
                tabLayout.addTab(tab);
            }

            TabHolder tabHolder = new TabHolder(this, iconFrameIds[i]);
            tabHolder.tabIcon.setImageResource(tabIcons[i]);
            tabHolder.tabTitle.setText(tabTitle[i]);
            tab.setCustomView(tabHolder.view);
            // Only tab 0 starts in the selected look, matching the home fragment that initData
            // shows first.
            boolean selected = i == 0;
            tabHolder.tabIcon.setSelected(selected);
            tabHolder.tabTitle.setSelected(selected);

            tabHolders.add(tabHolder);
        }


        // The listener is attached after the tabs are built, so building them triggers no fragment
        // switch. Reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(tab.getPosition());
                switchTab(tab.getPosition());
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
     * Shows the dialog only if the record's versionCode is above the installed version code and
     * the user has not chosen "not remind" today.
     */
    private void showUpdateDialog(UpDataRec upDataRec) {
        if (upDataRec == null) return;
        UpdateDialog update = new UpdateDialog(this, upDataRec);
        if (AppUtils.getAppVersionCode() < upDataRec.getVersionCode()) {
            String notRemindDate = StoreImpl.getInstance().getString("not_remind");
            // Skip the prompt only when the user chose "not remind" today
            boolean tip = TextUtils.isEmpty(notRemindDate) || !Objects.equals(notRemindDate, DateUtil.getCurrentDay());
            if (tip) {
                update.show();
                // The window gravity is set after show() to center the dialog; the window may be
                // null, which is why it is checked first.
                Window window = update.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.CENTER;
                    window.setAttributes(params);
                }
                MobclickAgent.onEvent(this, "Home_update");
            }
        }
    }

    /**
     * Creates each fragment on first use and keeps it in its field for later switches. It is added
     * under its position as a tag ("0", "1" or "2"); any other position does nothing.
     */
    private void switchFragment(int position) {
        BaseFragment target = null;
        if (position == 0) {
            if (mHomeFragmentV3 == null) {
                mHomeFragmentV3 = new HomeFragmentV3();
            }
            target = mHomeFragmentV3;
        } else if (position == 1) {
            if (mGameCategoryFragment == null) {
                mGameCategoryFragment = new GameCategoryFragment();
            }
            target = mGameCategoryFragment;
        } else if (position == 2) {
            if (mMeFragment == null) {
                mMeFragment = new MeFragment();
            }
            target = mMeFragment;
        }
        if (target != null) {
            addFragment(R.id.main_content_page, target, String.valueOf(position));
        }
    }

    /**
     * Updates the selected state of every holder and restarts the animation only on the selected
     * one, then restyles the bars.
     */
    private void switchTab(int position) {
        for (int i = 0; i < tabIcons.length; i++) {
            boolean select = i == position;
            final TabHolder tabHolder = tabHolders.get(i);
            tabHolder.tabTitle.setSelected(select);
            tabHolder.tabIcon.setSelected(select);
            if (select) {
                tabHolder.startAnim();
            }
        }
        boolean isCategory = position == 1;
        // The action bar is visible only on the category tab. Dark status-bar text is used on tabs
        // 0 and 1, and the status bar color is the category color on tab 1 and white otherwise.
        getXhActionBar().setVisibility(isCategory ? View.VISIBLE : View.GONE);
        boolean darkText = position == 0 || position == 1;
        final int color = isCategory ? R.color.color_F8A644 : R.color.white;
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // reset() clears the previous tab's ImmersionBar settings before the new ones are applied.
        immersionBar.reset();
        immersionBar.statusBarColor(color);
        immersionBar.statusBarDarkFont(darkText);
        immersionBar.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Always start without restoring saved state
        savedInstanceState = null;
        super.onCreate(savedInstanceState);

        VideoCacheManager.get().registerReceiver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The message centre's unread state drives the action bar's message prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNum(MainMessageNumEvent event) {
        getXhActionBar().showPromptMessage(event.isHasMessage());
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_base;
    }

    @Override
    public void initData() {
        switchFragment(0);
        // Defers the task, version and home-message requests until the main thread's queue first
        // goes idle. Returning false removes the handler, so they run once per initData.
        Looper.myQueue().addIdleHandler(() -> {
            getPresenter().getTaskList();
            getPresenter().checkVersion();
            requestHomeMessage();
            return false;
        });
    }

    @Override
    public void initView() {
        // Configures the action bar: the message icon (listener id 2) opens MessageActivity, the
        // download icon (id 97) opens DownManageActivity, and a search banner tap opens search
        // with its text.
        getXhActionBar()
                .setStyle(99)
                .refreshBackgroundColor(Color.WHITE)
                .setLeftIcon(R.drawable.app_icon)
                .setRightSecondIcon(R.drawable.icon_download)
                .setTextBannerLayoutBg(R.drawable.home_search_bg)
                .addClickListener(2, view -> startActivity(MessageActivity.class))
                .addClickListener(97, view -> startActivity(DownManageActivity.class))
                .setOnSearchTextBannerListener(s->SearchGameActivityV2.startSearchActivity(MainActivityV2.this, s))
                .build();

        getXhActionBar().hidRightIcon();
        // Hidden at first because the home tab is shown first; switchTab shows it again for the
        // category tab.
        getXhActionBar().setVisibility(View.GONE);

        mainContentPage = findViewById(R.id.main_content_page);
        tabLayout = findViewById(R.id.tab_layout);
        setupTabLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup shows makes the activity take no touch events, so the
        // page underneath cannot be touched.
        if (popWindow != null && popWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void loadError(int errorCode, String errorMsg) {
        // The same short toast is shown for every failure, whatever the code or message.
        ToastUtils.showShort(R.string.data_load_error);

    }

    @Override
    public void needUpgradePrompt(boolean flag, UpDataRec data) {
        // The upgrade dot sits on the last tab, which is index 2 with three tabs; a false flag
        // hides it.
        if (tabHolders != null && tabHolders.size() > 0) {
            int lastTabIndex = tabHolders.size();
            final TabHolder lastTab = tabHolders.get(lastTabIndex - 1);
            lastTab.tabDot.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
        if (flag) {
            showUpdateDialog(data);
        }
    }

    @Override
    public void handleMessagePrompt(List<HomeMessageBean> data) {
        boolean has = false;
        // Any message with status 0 turns the prompt on; an empty list turns it off.
        for (HomeMessageBean bean : data) {
            if (bean.getStatus() == 0) {
                has = true;
                break;
            }
        }
        getXhActionBar().showPromptMessage(has);
    }

    @Override
    public void handleHomeMessage(List<HomeMessageBean> data) {
        // A null or empty list shows no popup; otherwise the chain starts from index 0.
        if (data == null || data.size() == 0) return;
        popHomeMessageWindow(data, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int pageId = intent.getIntExtra(PAGE_SWITCH_TAG, -1);
        // Only an index within 0 up to the tab count is used. selectTab fires onTabSelected, which
        // switches the fragment and the tab, unless the tab is already selected.
        if (pageId != -1 && tabLayout != null && pageId < tabLayout.getTabCount()) {
            tabLayout.selectTab(tabLayout.getTabAt(pageId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the frame animations before the holders are dropped.
        for (TabHolder t : tabHolders) {
            t.stopAnim();
        }
        tabHolders.clear();
        getXhActionBar().stopSwitcherView();
        AdPoolHelper.get().removeAllAdViews();

        // These pair with the registrations in onCreate.
        VideoCacheManager.get().unregisterReceiver(this);
        VideoCacheManager.get().removeDeprecatedResource();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the whole window's alpha and adds FLAG_DIM_BEHIND; the popup passes 0.5 when it opens
     * and 1.0 when it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }
}
