/*
 * Binds one game entry in the home list. bind stores the GameInfo, shows the name and a simulated
 * online count, attaches a GameClickListener and pushes the data into the GameItemView, then posts
 * an update task and an icon load task. The icon loads at most once per bind: needIconLoad and a
 * 10% visibility check gate it, and GameStateListener, registered during bind, retries it on each
 * notification. recycle unregisters that listener and resets the flag. startGameLoad either
 * preloads the game through FirstPacketManager with a GameLoadCallback or launches it directly.
 */
package com.cmcm.cmgame.gamedata.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.LoadCostReporter;
import com.cmcm.cmgame.common.view.GameItemView;
import com.cmcm.cmgame.common.view.MaskLoadingView;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.report.LoadEventReporter;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.utils.ActivityUtils;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.cmcm.cmgame.utils.GameLauncher;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.RandomUtils2;
import com.cmcm.cmgame.utils.ViewUtils;

/**
 * 游戏子项布局的 ViewHolder
 *
 */
public class GameItemViewHolder extends RecyclerView.ViewHolder {

    /** 当前 widget 的样式版本 */
    static final String STYLE_VER = "v4";

    /** 游戏图标控件 - {@link ImageView} */
    public ImageView iconView;

    /** 游戏名称控件 - {@link TextView} */
    public TextView nameView;

    /** 在玩人数控件 - {@link TextView} */
    public TextView onlineNumView;

    /** 加载控件 - {@link MaskLoadingView} */
    public MaskLoadingView loadingView;

    /** 游戏内容所在 view - {@link GameItemView} */
    public GameItemView gameItemView;

    /** 当前位置的 TabInfo 信息 */
    public CubeContext tabInfo;

    /** 游戏信息 */
    public GameInfo gameInfo;

    /** 游戏在列表中的位置索引 X */
    public int recycleIndexX = 0;

    /** 游戏在列表中的位置索引 Y */
    public int recycleIndexY = 0;

    /** 当前主题风格名称 */
    public String themeName = "";

    /** 游戏图标是否需要被加载 */
    public boolean needIconLoad = true;

    /** 主线程 Handler 对象 */
    public Handler handler;

    /** 监听器，收到通知时尝试加载游戏图标 */
    public ListenerRegistry.Listener stateListener;

    public GameItemViewHolder(@NonNull View itemView) {
        super(itemView);
        this.iconView = itemView.findViewById(R.id.cmgame_sdk_gameIconIv);
        this.nameView = itemView.findViewById(R.id.cmgame_sdk_gameNameTv);
        this.onlineNumView = itemView.findViewById(R.id.cmgame_sdk_onlineNumTv);
        this.loadingView = itemView.findViewById(R.id.mask_view);
        // The inflated root must itself be a GameItemView, or this cast throws.
        this.gameItemView = (GameItemView) itemView;
        // The Handler is bound to the main looper, so IconLoadTask always runs on the UI thread
        // whatever thread built the holder.
        this.handler = new Handler(Looper.getMainLooper());
        // One listener instance serves the holder's whole life, so registering and unregistering
        // always pass the same object.
        this.stateListener = new GameStateListener(this);
    }

    /** 绑定视图对象 */
    private void bindGameItem() {
        gameItemView.setGameInfo(gameInfo);
        gameItemView.setThemeName(themeName);
        gameItemView.setStyleVer(STYLE_VER);
        // tabInfo must be set through setTabInfo before bind reaches this line, because its tab id
        // is read without a null check.
        gameItemView.setTabId(tabInfo.getTabId());

        // 从 GameInfo 中获取位置信息
        Point point = gameInfo.getPoint();
        if (point != null) {
            // point.x is stored as Y and point.y as X, so a point (2, 5) gives recycleIndexY 2 and
            // recycleIndexX 5; with no point, the indices keep their last values, which start at
            // 0.
            recycleIndexY = point.x;
            recycleIndexX = point.y;
        }

        // 设置位置信息
        gameItemView.setRecycleViewIndexX(recycleIndexX);
        gameItemView.setRecycleViewIndexY(recycleIndexY);
    }

    /** 尝试加载游戏图标，仅在需要加载且子项可见时进行 */
    private void loadIcon() {
        Context context = iconView.getContext();
        // No load is started for an Activity that is finishing.
        if (context instanceof Activity
                && ActivityUtils.isFinishing((Activity) context)) {
            return;
        }

        if (!needIconLoad) {
            return;
        }

        // The flag is cleared only when a load actually starts; an item under 10% visible keeps
        // needIconLoad true so a later notification can try again.
        if (ViewUtils.isVisible(itemView, 0.1f)) {
            needIconLoad = false;
            ImageLoader.load(
                    context,
                    gameInfo.getIconUrl(),
                    iconView,
                    R.drawable.cmgame_sdk_default_loading_game);
        }
    }

    /** 通过主线程 Handler 触发加载图标的动作 */
    private void postLoadIcon() {
        // Posting defers loadIcon to a later main-looper pass, after bind has returned.
        handler.post(new IconLoadTask(this));
    }

    /** 通过 itemView 投递更新 GameItemView 内容的任务 */
    private void postUpdateItem() { itemView.post(new GameItemUpdateTask(this)); }

    /**
     * 回收对象，此处主要是将图标图片释放
     */
    public void recycle() {
        // 在回收的时候，注销状态监听器
        unregisterStateListener();
        // Clearing the bitmap and raising the flag makes the next bind load the icon again.
        iconView.setImageBitmap(null);
        needIconLoad = true;
    }

    /** 启动一个新的游戏拉起动作 */
    public void startGameLoad(Context context) {
        // The start time and the loading event are recorded before the loading check, so they are
        // sent even when a load is already in progress and nothing else happens.
        LoadCostReporter.getInstance().initStartTime(System.currentTimeMillis());
        new LoadEventReporter().report("section_home_game_loading", "a");
        if (loadingView.isShown() && loadingView.isLoading()) {
            return;
        }
        FirstPacketManager firstPacketManager = new FirstPacketManager(context);
        firstPacketManager.init(gameInfo.getH5Game().getH5_game_url());
        // Only an enabled manager that needs an update takes the preload path, and launch waits
        // for GameLoadCallback.finish; otherwise the game launches at once with setIsFirst(false).
        if (firstPacketManager.isEnable() && firstPacketManager.isNeedUpdate()) {
            firstPacketManager
                    .loadUrl(gameInfo.getH5Game().getH5_game_url(), new GameLoadCallback(this));
        } else {
            LoadCostReporter.getInstance().setIsFirst(false);
            PlayReport.PlayReportEntry
                    reportEntry =
                    new PlayReport.PlayReportEntry(
                            "hp_list",
                            themeName,
                            STYLE_VER,
                            recycleIndexX,
                            recycleIndexY);
            // 拉起游戏页面
            GameLauncher.launch(gameInfo, reportEntry);
        }
    }

    /** 点击后的上报处理 */
    private void reportClick() {
        // 游戏点击上报
        GameReporter reporter = new GameReporter();
        reporter.reportClickEvent(
                3,
                gameInfo.getName(),
                recycleIndexX,
                recycleIndexY,
                GameReporter.formatTypeTags(gameInfo.getTypeTagList()),
                themeName,
                0,
                1,
                tabInfo.getTabId());
        PlayReport.getInstance().reportGameItem(
                gameInfo.getGameId(),
                "",
                gameInfo.getTypeTagList(),
                "hp_list",
                themeName,
                STYLE_VER,
                recycleIndexX,
                recycleIndexY);
    }

    /** 设置 Tab 信息 */
    public void setTabInfo(CubeContext tabInfo) {
        this.tabInfo = tabInfo;
    }

    /** 设置当前选择的主题样式名称 */
    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * 绑定内容
     *
     * @param gameInfo 要展示的游戏信息，为 null 时只记录不展示
     */
    public void bind(GameInfo gameInfo) {
        // 标记图标需要被加载
        needIconLoad = true;
        // 游戏信息
        this.gameInfo = gameInfo;

        // With a null GameInfo, only the field and the flag change; the views, click listener and
        // registration keep whatever an earlier bind left.
        if (gameInfo != null) {
            nameView.setText(gameInfo.getName());

            // 在玩人数为本地随机模拟的值，记录到本地，每次绑定在已记录的值上累加。
            int onlineNum = PreferencesUtils.getInt(gameInfo.getGameId(), RandomUtils2.randomInt(10000, 20000) );
            // With no stored value, the default comes from randomInt(10000, 20000), say 12000;
            // adding 30 gives 12030, which is saved under the game id and becomes the base for the
            // next bind.
            onlineNum += RandomUtils2.randomInt(50);
            PreferencesUtils.putInt(gameInfo.getGameId(), onlineNum);

            onlineNumView.setText(String.format(onlineNumView.getResources().getString(R.string.cmgame_sdk_format_online_num), onlineNum));
            onlineNumView.setVisibility(View.VISIBLE);

            // 处理 UI 点击事件
            itemView.setOnClickListener(new GameClickListener(this, gameInfo));

            // 绑定内容，并更新显示
            bindGameItem();
            // The update is queued only after bindGameItem, so the refresh sees the new game info
            // and indices.
            postUpdateItem();

            // 注册监听事件
            registerStateListener();

            // 加载显示图标
            postLoadIcon();

        }
    }

    /** 注册监听器，收到通知时尝试加载图标 */
    private void registerStateListener() {
        ListenerRegistry.getInstance().addListener(stateListener);
    }

    /** 反注册监听器 */
    private void unregisterStateListener() {
        ListenerRegistry.getInstance().removeListener(stateListener);
    }

    /**
     * These static accessors let GameClickListener, GameLoadCallback, GameStateListener,
     * GameItemUpdateTask, IconLoadTask and ProgressUpdateTask read the holder's fields or call its
     * private methods.
     */
    public static String getThemeName(GameItemViewHolder holder) {
        return holder.themeName;
    }

    public static int getRecycleIndexX(GameItemViewHolder holder) {
        return holder.recycleIndexX;
    }

    public static int getRecycleIndexY(GameItemViewHolder holder) {
        return holder.recycleIndexY;
    }

    public static ImageView getIconView(GameItemViewHolder holder) {
        return holder.iconView;
    }

    public static void triggerLoadIcon(GameItemViewHolder holder) {
        holder.loadIcon();
    }

    public static GameInfo getGameInfo(GameItemViewHolder holder) {
        return holder.gameInfo;
    }

    public static void triggerClickReport(GameItemViewHolder holder) {
        holder.reportClick();
    }

    public static GameItemView getGameItemView(GameItemViewHolder holder) {
        return holder.gameItemView;
    }

    public static MaskLoadingView getLoadingView(GameItemViewHolder holder) {
        return holder.loadingView;
    }

}
