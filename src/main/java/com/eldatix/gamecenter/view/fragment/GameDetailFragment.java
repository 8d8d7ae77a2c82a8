/*
 * Shows one game's details: its name, slogan, collapsible summary, package size, rounded icon and
 * horizontal screenshots. It also has an action button whose label follows the download state,
 * such as a percentage, continue, install or open. Details come from a serialized AppContent in
 * the arguments, or from an id that starts GameDetailLoader, and both reach bindContent. The
 * fragment registers as a DownloadManager2 listener, and suspend and resume events redraw the
 * screen only when their URL matches the game shown. Button taps first branch on the label text
 * and then on the stored status, and changed states are saved through DownloadManager2.updateTask
 * and DownloadDao.
 */
package com.eldatix.gamecenter.view.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.ScreenshotAdapter;
import com.eldatix.gamecenter.db.DownloadDao;
import com.eldatix.gamecenter.download.ApkFiles;
import com.eldatix.gamecenter.download.DownloadManager2;
import com.eldatix.gamecenter.presenter.DownloadCallbacks;
import com.eldatix.gamecenter.presenter.GameDetailLoader;
import com.eldatix.gamecenter.network.request.AppContent;
import com.eldatix.gamecenter.network.request.NetUtils;
import com.eldatix.gamecenter.utils.ContextHolder;
import com.eldatix.gamecenter.utils.GameAppUtil;
import com.eldatix.gamecenter.utils.LogUtil;
import com.eldatix.gamecenter.utils.Util;
import com.eldatix.gamecenter.view.ui.CollapsibleTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class GameDetailFragment extends BaseFragment implements View.OnClickListener, DownloadManager2.DownloadStateListener, DownloadCallbacks.ProgressCallback {
    private RecyclerView recyclerView;
    private TextView appSize;
    private RelativeLayout progressLayout;
    private LinearLayout descBar;
    private ProgressBar progressBar;
    private TextView progressText;
    private ScreenshotAdapter screenshotAdapter;
    private DownloadManager2 downloadManager;
    /**
     * Holds the game now on screen. It stays null until the arguments or the loader supply one;
     * onClick and refreshIfCurrent check for that. It can be replaced by the manager's live task
     * object.
     */
    AppContent appContent;
    private TextView appName;
    private TextView appDesc;
    private ImageView appIcon;
    String slogan = "";
    private TextView appSizeTitle;
    private final String className = getClass().getSimpleName();
    private CollapsibleTextView descText;

    /**
     * The analytics event is sent when the instance is created, not when it is displayed.
     */
    public static GameDetailFragment newInstance() {
        MobclickAgent.onEvent(ContextHolder.getContext(), "details_into");
        GameDetailFragment fragment = new GameDetailFragment();
        return fragment;
    }

    @Override
    public void initialize() {
        GameDetailLoader loader = new GameDetailLoader(this);
        descText = mView.findViewById(R.id.colltext);
        descBar = mView.findViewById(R.id.desc_bar);
        descBar.setOnClickListener(this);
        appSize = mView.findViewById(R.id.app_size);
        appSizeTitle = mView.findViewById(R.id.app_size_title);
        progressLayout = mView.findViewById(R.id.progress_bar);
        progressLayout.setOnClickListener(this);
        progressBar = mView.findViewById(R.id.progressbar);
        progressText = mView.findViewById(R.id.progress_tv);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        screenshotAdapter = new ScreenshotAdapter();
        FrameLayout backFl = mView.findViewById(R.id.back_fl);
        appName = mView.findViewById(R.id.app_name);
        appDesc = mView.findViewById(R.id.app_desc);
        appIcon = mView.findViewById(R.id.app_icon);
        backFl.setOnClickListener(v -> onBackClick(v));
        downloadManager = DownloadManager2.getInstance(getContext());
        // Registered here and removed in onDestroy, so download events reach this screen while it
        // exists.
        downloadManager.addListener(this);
        // Both argument paths can apply. Serialized content is bound at once, and a nonzero gameid
        // then starts a load whose result binds again. getInt returns 0 when the key is missing,
        // so 0 means no id.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            AppContent content = (AppContent) bundle.getSerializable("appContent");
            if (content != null) {
                appContent = content;
                bindContent(content);
            }
            int gameId = bundle.getInt("gameid");
            if (gameId != 0) {
                loader.loadGameDetail(String.valueOf(gameId));
            }
        }
    }

    private void onBackClick(View v) {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onGameDetailLoaded(AppContent appContent) {
        this.appContent = appContent;
        bindContent(appContent);
    }

    /**
     * Fills the static views first. It then settles the button state from the download manager, or
     * from PENDING when the manager has no task for this content.
     */
    private void bindContent(AppContent content) {
        slogan = content.getGameSlogan();
        String summary = content.getGameSummary();
        descText.setContent(summary, TextView.BufferType.NORMAL, false);
        appDesc.setText(content.getGameSlogan());
        appName.setText(content.getName());
        appSize.setText(content.getGamePackageSize());
        appSizeTitle.setText(content.getGamePackageSize());
        // The icon gets rounded corners with a radius taken from dimen x30, the app_logo
        // placeholder while loading, and Glide's DiskCacheStrategy.ALL caching.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.x30)));
        RequestOptions optionsRound = new RequestOptions();
        optionsRound.apply(options).placeholder(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(content.getGameIcon()).apply(optionsRound).into(appIcon);
        List<String> urls = content.getGameUrls();
        screenshotAdapter.setData(urls);
        recyclerView.setAdapter(screenshotAdapter);
        screenshotAdapter.notifyDataSetChanged();

        // When the manager already tracks this game, its task replaces appContent. That way status
        // and progress come from the live download rather than the freshly bound copy.
        AppContent task = downloadManager.getTask(content);

        if (task != null) {
            appContent = task;
            bindStatus(task);
        } else {
            // PENDING makes updateStatusView show the description bar instead of the progress
            // area.
            content.setStatus(AppContent.Status.PENDING);
            bindStatus(content);
        }

    }

    /**
     * The database row found by URL can override the in-memory status with FINISHED, PAUSED or
     * OPEN. After that, updateStatusView draws the state, and showIfInstalled switches the label
     * to open if the package is on the device.
     */
    private void bindStatus(AppContent appContent) {
        File file = ApkFiles.getApkFile(appContent);
        AppContent app = DownloadDao.getInstance(ContextHolder.getContext()).findByUrl(appContent.getUrl());
        // FINISHED counts only if the APK file still exists; otherwise the status passed in is
        // kept.
        if (file.exists() && app != null && app.getStatus() == AppContent.Status.FINISHED) {
            showButtonText(R.string.install);
            appContent.setStatus(app.getStatus());
        }
        if (app != null && app.getStatus() == AppContent.Status.PAUSED) {
            progressText.setText("继续");
            appContent.setStatus(app.getStatus());
        }

        if (app != null && app.getStatus() == AppContent.Status.OPEN) {
            progressText.setText(ContextHolder.getContext().getResources().getString(R.string.open));
            appContent.setStatus(app.getStatus());
        }
        // Taps on the label go to onActionClick. Taps elsewhere on progressLayout reach onClick,
        // because this clickable TextView takes its own touches.
        progressText.setOnClickListener(view -> onActionClick(appContent, view));
        updateStatusView(appContent);
        showIfInstalled(appContent.getGamePackageName());
    }

    /**
     * Chooses the action by the visible label before the status. If launching fails, an "open"
     * label falls back to download or install, depending on whether the APK file is still there.
     */
    private void onActionClick(AppContent appContent, View view) {
        if (progressText.getText().equals(ContextHolder.getContext().getResources().getString(R.string.open))) {
            boolean launched = GameAppUtil.startApk(appContent.getGamePackageName());
            MobclickAgent.onEvent(ContextHolder.getContext(), "details_into");
            if (launched) {
                return;
            }
            if (!ApkFiles.getApkFile(appContent).exists()) {
                progressText.setText(ContextHolder.getContext().getResources().getString(R.string.down));
                appContent.setStatus(AppContent.Status.PENDING);
                // The status change is saved on a new thread, away from the UI thread.
                new Thread(() -> savePending(appContent)).start();
            } else {
                progressText.setText(ContextHolder.getContext().getResources().getString(R.string.install));
                appContent.setStatus(AppContent.Status.FINISHED);
                new Thread(() -> saveFinished(appContent)).start();
            }
            return;
        }


        if (progressText.getText().equals(ContextHolder.getContext().getResources().getString(R.string.install))) {
            // Starts the installer and records the game. The status becomes OPEN and is saved at
            // once, while the label changes to open only after 500 ms.
            Util.installAPK(ApkFiles.getApkFile(appContent).getPath());
            NetUtils.recordUpdataGame(appContent);
            NetUtils.recordGame(String.valueOf(appContent.getId()));
            progressText.postDelayed(() -> showOpenButton(), 500);
            appContent.setStatus(AppContent.Status.OPEN);
            new Thread(() -> saveOpened(appContent)).start();
            return;
        }

        // When the label is neither open nor install, the status decides the action: PAUSED or
        // PENDING starts the download, and DOWNLOADING or WAITING pauses it. Other statuses do
        // nothing.
        if (appContent.getStatus() == AppContent.Status.PAUSED || appContent.getStatus() == AppContent.Status.PENDING) {
            downloadManager.download(appContent);
            progressText.setText(ContextHolder.getContext().getResources().getString(R.string.pause));
            MobclickAgent.onEvent(ContextHolder.getContext(), "details_download");
        } else {
            if (appContent.getStatus() == AppContent.Status.DOWNLOADING || appContent.getStatus() == AppContent.Status.WAITING) {
                downloadManager.pause(appContent);
                MobclickAgent.onEvent(ContextHolder.getContext(), "details_suspend");
            }
        }
    }

    /**
     * This and the two save methods below do the same work: update the manager's task first, then
     * write the row to DownloadDao.
     */
    private void savePending(AppContent appContent) {
        downloadManager.updateTask(appContent);
        DownloadDao.getInstance(ContextHolder.getContext()).save(appContent);
    }

    private void saveFinished(AppContent appContent) {
        downloadManager.updateTask(appContent);
        DownloadDao.getInstance(ContextHolder.getContext()).save(appContent);
    }

    private void showOpenButton() {
        progressText.setText(ContextHolder.getContext().getResources().getString(R.string.open));
    }

    private void saveOpened(AppContent appContent) {
        downloadManager.updateTask(appContent);
        DownloadDao.getInstance(ContextHolder.getContext()).save(appContent);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is missing, which leaves
     * appInfo null and returns false. When the package is found, the open label is forced whatever
     * the status is.
     */
    public boolean showIfInstalled(String packageName) {
        PackageInfo appInfo = null;
        try {
            appInfo = ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            return false;
        }
        progressLayout.setVisibility(View.VISIBLE);
        descBar.setVisibility(View.GONE);
        progressText.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.tvwhile));
        progressText.setBackgroundResource(R.drawable.shape_down);
        progressText.setText(ContextHolder.getContext().getResources().getString(R.string.open));
        return true;
    }


    /**
     * Events come in on worker threads, so the URL match is checked there and the redraw is posted
     * to the UI thread.
     */
    private void refreshIfCurrent(AppContent appContent) {
        if (this.appContent != null && this.appContent.getUrl().equals(appContent.getUrl())) {
            Util.runOnUIThread(() -> refreshStatus(appContent));
        }
    }

    private void refreshStatus(AppContent appContent) {
        updateStatusView(appContent);
    }


    /**
     * For example, DOWNLOADING at 42 sets the bar to 42 and the label to "42%". WAITING and any
     * other unlisted status leave the views as they are.
     */
    private void updateStatusView(AppContent appContent) {
        AppContent.Status appStatus = appContent.getStatus();
        int percent = appContent.getDownloadPercent();
        switch (appStatus) {
            case PENDING:
                progressLayout.setVisibility(View.GONE);
                descBar.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                descBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(percent);
                progressText.setText(percent + "%");
                break;
            case PAUSED:
                descBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setText("继续");
                progressBar.setProgress(percent);
                System.out.println("暂停界面更新:" + percent);
                break;
            case FINISHED:
                showButtonText(R.string.install);
                break;
            case OPEN:
                showButtonText(R.string.open);
                break;
            default:
        }


    }

    /**
     * Shows the progress area, hides the description bar, and styles the label as a solid button
     * with the given text resource.
     */
    private void showButtonText(int string) {
        descBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.tvwhile));
        progressText.setText(ContextHolder.getContext().getResources().getString(string));
        progressText.setBackgroundResource(R.drawable.shape_down);
    }


    /**
     * Starts a thread whose only job is to pass the event to refreshIfCurrent, which then posts
     * back to the UI thread.
     */
    @Override
    public void onDownloadSuspend(AppContent appContent) {
        new Thread(() -> suspendAsync(appContent)).start();

    }

    private void suspendAsync(AppContent appContent) {
        refreshIfCurrent(appContent);
    }

    @Override
    public void onDownloadResume(AppContent appContent) {
        new Thread(() -> resumeAsync(appContent)).start();
    }

    private void resumeAsync(AppContent appContent) {
        refreshIfCurrent(appContent);
    }

    @Override
    public void onClick(View view) {
        // details may still be loading
        if (appContent == null) {
            return;
        }
        // Handles taps on the description bar and the progress area, which are both registered in
        // initialize. FINISHED installs the APK, and OPEN or WAITING-free states outside the
        // listed cases do nothing.
        AppContent.Status status = appContent.getStatus();
        switch (view.getId()) {
            case R.id.desc_bar:
            case R.id.progress_bar:
                if (status == AppContent.Status.PAUSED || status == AppContent.Status.PENDING) {
                    downloadManager.download(appContent);
                } else if (status == AppContent.Status.DOWNLOADING || status == AppContent.Status.WAITING) {
                    downloadManager.pause(appContent);
                } else if (status == AppContent.Status.FINISHED) {
                    Util.installAPK(ApkFiles.getApkFile(appContent).getPath());
                    LogUtil.e("开始安装");
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initialize set downloadManager.
        if (downloadManager != null) {
            downloadManager.removeListener(this);
        }
        new Thread(() -> clearGlideCache());
        super.onDestroy();
    }

    /**
     * Clears both Glide's disk cache and its memory cache.
     */
    private void clearGlideCache() {
        Glide.get(getContext()).clearDiskCache();
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public int getlayout() {
        return R.layout.game_detail_view;
    }
}
