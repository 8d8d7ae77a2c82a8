/*
 * Shows a task center with two lists, one filled from getNewUserTaskList and a daily one from
 * getDayUserTaskList, loaded through the presenter on start and on pull-to-refresh. On a
 * successful load the activity copies both server lists into the adapters' backing ArrayLists. It
 * drops first-list rows whose task and coin status are both 1, then reports each unfinished
 * first-list task whose matching permission or install setting is already granted. Row buttons
 * claim a reward, open a settings screen, restart the main activity on a tab, or play a reward
 * video; every claim or report carries the row position. PostTaskSuccess then patches or removes
 * that row and redraws its adapter. onResume reruns the permission scan once data has loaded, so a
 * permission granted in settings is reported when the user comes back.
 */
package com.eldatix.gamecenter.business.mine.task.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.bean.TaskCenterBean;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.task.presenter.TaskCenterPresenter;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CacheDialog;
import com.eldatix.gamecenter.uicomponent.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.base.adapter.ViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import common.ui.list.adapter.UniversalAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the view the presenter reports back to and as the pull-to-refresh listener, so
 * refresh gestures and server results all end up in this one object.
 */
public class TaskCenterActivity extends BaseActivity<ITaskCenterView, TaskCenterPresenter> implements ITaskCenterView, OnRefreshListener {

    public ListViewForScrollView mLv_new;
    public ListViewForScrollView mLv_every_day;

    public LinearLayout mLayout_new;
    public LinearLayout mLayout_every_day;

    /**
     * Both adapters draw item_task rows and hold a reference to their ArrayList, so changes to a
     * list appear only after notifyDataSetChanged.
     */
    public UniversalAdapter<TaskCenterBean.NewUserTaskListBean> universalAdaper_new;
    public UniversalAdapter<TaskCenterBean.NewUserTaskListBean> universalAdaper_day;
    /**
     * These are working copies filled by addAll from the last config. Removing a row here leaves
     * the bean's own list untouched, but the elements are the same objects, so status setters
     * change both.
     */
    public ArrayList<TaskCenterBean.NewUserTaskListBean> arrayList_new;
    public ArrayList<TaskCenterBean.NewUserTaskListBean> arrayList_day;
    public SmartRefreshLayout mSmart_refresh;
    public Context context = TaskCenterActivity.this;
    /**
     * Holds the last non-null config. PostTaskSuccess dereferences it without a null check, so it
     * relies on a config having loaded first.
     */
    public TaskCenterBean taskCenterBean;
    /**
     * Loading dialog shown while a reward video is requested. The ad listener dismisses it on load
     * success or on load error.
     */
    public CacheDialog dialog;
    /**
     * Becomes true after the first successful load and stays true; it gates the rescan in
     * onResume.
     */
    public boolean isLoad = false;
    /**
     * Holds the row of the last first-list claim whose button was disabled. It is re-enabled on a
     * successful claim or on loadError.
     */
    public ViewHolder mViewHolder = null;
    /**
     * Stays hidden until a config arrives and is hidden again when loading fails.
     */
    public LinearLayout mLayout_content;


    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center;
    }

    /**
     * API 23 is required because the scroll listener set below is View's own
     * setOnScrollChangeListener, which first appeared at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {

        setFullView();
        ImmersionBar statusBar = ImmersionBar.with(this);
        // Gives the status bar the same colour as the action bar background set further down, so
        // the two read as one strip.
        statusBar.statusBarColor(R.color.task_center_temp_color);
        statusBar.init();

        getXhActionBar().setStyle(6).setLeftIcon(R.mipmap.icon_back_black)//返回按钮
                .addClickListener(2, view -> {
                    finish();
                })
                .setCenterText(getString(R.string.task_center_title))
                .setCenterTextColor(getResources().getColor(R.color.app_theme_color))
                .build();

        // The scroll view is held as a FrameLayout, so the lambda below binds to the platform View
        // listener and not to NestedScrollView's own listener type.
        FrameLayout nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);

        mLv_new = findViewById(R.id.lv_new);
        mLv_every_day = findViewById(R.id.lv_every_day);
        mLayout_new = findViewById(R.id.layout_new);
        mLayout_every_day = findViewById(R.id.layout_every_day);
        mLayout_content = findViewById(R.id.layout_content);
        // All three containers start hidden, so no empty section headers show before data arrives.
        mLayout_content.setVisibility(View.GONE);
        mLayout_new.setVisibility(View.GONE);
        mLayout_every_day.setVisibility(View.GONE);

        mSmart_refresh = findViewById(R.id.smart_refresh);
        mSmart_refresh.setOnRefreshListener(this);
        // Only pull-down refresh is used; each refresh reloads the whole config through onRefresh.
        mSmart_refresh.setEnableLoadMore(false);

        arrayList_new = new ArrayList<>();
        arrayList_day = new ArrayList<>();


        // The adapters are built after both lists exist because each adapter keeps the list
        // reference it is given; built earlier, they would hold null.
        initAdpter();


        // A NoClassDefFoundError in this block is only logged, so the screen still works, just
        // without the fading bar.
        try {

            getXhActionBar().refreshBackgroundColor(getResources().getColor(R.color.task_center_temp_color));
            // The action bar starts fully transparent over the content.
            getXhActionBar().setRootAlpha(0);
            nestedScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Opacity follows the scroll offset in pixels, capped at 255. For example, scrollY
                // 100 gives alpha 100 and scrollY 400 gives 255, so the bar is opaque after 255
                // pixels of scrolling.
                int alpha = Math.min(scrollY, 255);
                getXhActionBar().setRootAlpha(alpha);
            });

        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }


    }

    /**
     * Packs the values into a fresh bean and passes the bean plus the raw values to the presenter.
     * PostTaskSuccess receives the same handler type, types and position and uses them to find the
     * row. Call sites send 2 when a reward button is tapped, and 1 when the permission scan or a
     * finished video reports completion.
     */
    private void PostTaskFinished(int type, int id, int taskFirstType, String taskSecondType, int position) {
        TaskCenterBean.NewUserTaskListBean newUserTaskListBean = new TaskCenterBean.NewUserTaskListBean();
        newUserTaskListBean.setHandlerType(type);
        newUserTaskListBean.setUserTaskId(id);
        newUserTaskListBean.setTaskStatus(taskFirstType);
        newUserTaskListBean.setTaskSecondType(taskSecondType);
        getPresenter().PostTaskFinished(newUserTaskListBean, type, id, taskFirstType, taskSecondType, position);
    }

    @Override
    public TaskCenterPresenter createPresenter() {
        return new TaskCenterPresenter(this);
    }

    @Override
    public void initData() {
        // The result arrives in getHomeTaskConfigSuccess or getHomeTaskConfigFail. onRefresh also
        // calls this method.
        getPresenter().gethomeTaskConfig();
    }


    /**
     * Picks the list by comparing taskFirstType with that of element 0 of the config's first list,
     * then of the daily list; a value matching neither changes nothing. Because get(0) is called,
     * the first list must hold an element, and so must the daily list when the first does not
     * match.
     */
    @Override
    public void PostTaskSuccess(TaskCenterBean.NewUserTaskListBean bean, int handlerType, int id, int taskFirstType, String taskSecondType, int position) {
        if (bean == null) {
            return;
        }
        List<TaskCenterBean.NewUserTaskListBean> newUserTaskList = taskCenterBean.getNewUserTaskList();
        List<TaskCenterBean.NewUserTaskListBean> dayUserTaskList = taskCenterBean.getDayUserTaskList();
        if (taskFirstType == newUserTaskList.get(0).getTaskFirstType()) {
            // A claimed first-list row is removed. The button disabled at tap time is re-enabled,
            // a toast is shown, and the section is hidden once the list is empty.
            if (handlerType == 2) {
                arrayList_new.remove(position);
                if (mViewHolder != null) {
                    mViewHolder.getView(R.id.item_task_btn).setEnabled(true);
                }
                ToastUtils.showShort(getString(R.string.task_center_reward_hint));
                if (arrayList_new.size() == 0) {
                    mLayout_new.setVisibility(View.GONE);
                }
            } else if (handlerType == 1) {
                // Only the two statuses are copied, so on redraw the row moves from its start
                // state to its claim state.
                arrayList_new.get(position).setTaskStatus(bean.getTaskStatus());
                arrayList_new.get(position).setCoinStatus(bean.getCoinStatus());
            }
            universalAdaper_new.notifyDataSetChanged();
        } else if (taskFirstType == dayUserTaskList.get(0).getTaskFirstType()) {
            if (handlerType == 2) {
                // A claimed daily row stays in the list and takes the returned statuses, so it
                // redraws with the received button.
                arrayList_day.get(position).setTaskStatus(bean.getTaskStatus());
                arrayList_day.get(position).setCoinStatus(bean.getCoinStatus());
                if (arrayList_day.size() == 0) {
                    mLayout_every_day.setVisibility(View.GONE);
                }
            } else if (handlerType == 1) {
                arrayList_day.get(position).setTaskStatus(bean.getTaskStatus());
                arrayList_day.get(position).setCoinStatus(bean.getCoinStatus());
                // A daily completion also copies the counters that the title shows as completed
                // over total.
                arrayList_day.get(position).setTotalNumber(bean.getTotalNumber());
                arrayList_day.get(position).setCompletedNumber(bean.getCompletedNumber());
                // The day flag is saved when any daily row has second type 8 and the returned
                // status is 1, whichever row was updated; the loop stops at the first such row.
                for (int i = 0; i < arrayList_day.size(); i++) {
                    if ("8".equals(arrayList_day.get(i).getTaskSecondType()) && bean.getTaskStatus() == 1) {
                        shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_VIDEO_COMPLETE, true);
                        break;
                    }
                }
            }
            universalAdaper_day.notifyDataSetChanged();
        }
    }

    @Override
    public void loadError(int errorCode, String error) {
        // The button disabled by the last first-list claim is re-enabled so the claim can be tried
        // again.
        ToastUtils.showShort(R.string.hint_net_error_load_fail);
        if (mViewHolder != null) {
            mViewHolder.getView(R.id.item_task_btn).setEnabled(true);
        }
    }

    @Override
    public void getHomeTaskConfigSuccess(TaskCenterBean taskCenterBean) {
        // The refresh is finished before the null check, so the spinner stops even when no data
        // came back. A null bean leaves the previous config, lists and views as they were.
        mSmart_refresh.finishRefresh();
        if (taskCenterBean != null) {
            this.taskCenterBean = taskCenterBean;
            // The lists are cleared before addAll, so a refresh replaces the rows instead of
            // appending to them.
            arrayList_new.clear();
            arrayList_day.clear();


            mLayout_content.setVisibility(View.VISIBLE);
            arrayList_new.addAll(this.taskCenterBean.getNewUserTaskList());
            arrayList_day.addAll(this.taskCenterBean.getDayUserTaskList());

            isLoad = true;
            TaskHepler.saveTaskInfo(this.taskCenterBean);

            // Pruning and permission reporting run before the notify calls below, so removed rows
            // never get drawn. Reported positions are indices into the pruned list.
            initNewListData();

            universalAdaper_new.notifyDataSetChanged();
            universalAdaper_day.notifyDataSetChanged();
            // Each section is shown only when its list still has rows after pruning.
            if (arrayList_new.size() > 0) {
                mLayout_new.setVisibility(View.VISIBLE);
            } else {
                mLayout_new.setVisibility(View.GONE);
            }
            if (arrayList_day.size() > 0) {
                mLayout_every_day.setVisibility(View.VISIBLE);
            } else {
                mLayout_every_day.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void getHomeTaskConfigFail() {
        mSmart_refresh.finishRefresh();
        // The lists and adapters are left as they were; only the content container is hidden.
        mLayout_content.setVisibility(View.GONE);
        ToastUtils.showShort(getString(R.string.get_data_fail_hint));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }


    /**
     * convert runs for each row the ListView binds. Each branch sets the coin icon, button
     * background, text colour and label together, so a reused row view shows the state of its new
     * item.
     */
    private void initAdpter() {

        universalAdaper_new = new UniversalAdapter<TaskCenterBean.NewUserTaskListBean>(TaskCenterActivity.this.context, arrayList_new, R.layout.item_task) {
            @Override
            public void convert(ViewHolder holder, TaskCenterBean.NewUserTaskListBean item) {
                // First-list states: status 1 with coin 1 only hides the coin icon, status 1 with
                // coin 0 shows the claim button, and any other task status shows the start button.
                // A status 1 row whose coin status is neither 0 nor 1 keeps what the reused view
                // last showed.
                if (item.getTaskStatus() == 1) {

                    if (item.getCoinStatus() == 1) {
                        holder.setVisible(R.id.item_task_get_coin, false);

                    } else if (item.getCoinStatus() == 0) {

                        holder.setVisible(R.id.item_task_get_coin, true);

                        holder.setBackgroundRes(R.id.item_task_btn, R.drawable.icon_btn_bg_get_coin);

                        holder.setTextColor(R.id.item_task_btn, getResources().getColor(R.color.app_theme_color));

                        holder.setText(R.id.item_task_btn, getString(R.string.task_center_reward_btn));

                    }

                } else {
                    //显示领取icon
                    holder.setVisible(R.id.item_task_get_coin, true);

                    holder.setBackgroundRes(R.id.item_task_btn, R.drawable.ic_btn_bg_get_coin_haressd);

                    holder.setTextColor(R.id.item_task_btn, Color.parseColor("#FFB516"));

                    holder.setText(R.id.item_task_btn, getString(R.string.task_center_start));
                }

                ImageView imageView = (ImageView) holder.getView(R.id.item_task_icon);
                // -1 marks no icon. Second types outside 1 to 7 load nothing, so a reused row
                // keeps its previous image. A null second type throws, since a switch on a String
                // dereferences it.
                int drawable_id = -1;
                switch (item.getTaskSecondType()) {
                    case "1":
                        drawable_id = R.drawable.icon_task_phone;
                        break;
                    case "2":
                        drawable_id = R.drawable.icon_task_contact;
                        break;
                    case "3":
                        drawable_id = R.drawable.icon_task_message;
                        break;
                    case "4":
                        drawable_id = R.drawable.icon_task_file;
                        break;
                    case "5":
                        drawable_id = R.drawable.icon_task_app;
                        break;
                    case "6":
                        drawable_id = R.drawable.icon_task_camera;
                        break;
                    case "7":
                        drawable_id = R.drawable.icon_task_locition;
                        break;

                }
                if (drawable_id != -1) {
                    // Glide loads the drawable resource resized to 32dp square into the row's icon
                    // view.
                    GlideApp.with(TaskCenterActivity.this).load(drawable_id).override(SizeUtils.dp2px(32)).into(imageView);
                }


                holder.setText(R.id.item_task_title, item.getTaskTitle());//标题


                holder.setText(R.id.task_coin_tv, "+" + item.getCoin());//金币数量


                holder.setText(R.id.item_task_messageabout, item.getTaskDescription());//简介


                // The lambda reads the item's fields at click time, so it sees statuses that
                // PostTaskSuccess patched on the same object.
                holder.setOnClickListener(R.id.item_task_btn, v -> {
                    if (item.getTaskStatus() == 1) {
                        if (item.getCoinStatus() == 0) {

                            mViewHolder = holder;
                            // The button stays disabled until the server answers, which blocks
                            // repeated claims for the same row.
                            holder.getView(R.id.item_task_btn).setEnabled(false);

                            MobclickAgent.onEvent(TaskCenterActivity.this, "task_center_receive");
                            SensorsUtils.track("task_center_receive");
                            // The holder's position is sent along so the answer can remove the
                            // right row.
                            PostTaskFinished(2, item.getId(), item.getTaskFirstType(), item.getTaskSecondType(), holder.getPosition());
                        }

                    } else {
                        MobclickAgent.onEvent(TaskCenterActivity.this, "task_center_begin");
                        SensorsUtils.track("task_center_begin");
                        // Type 5 opens the unknown-sources page for this app; every other type
                        // opens the app permission settings through Util.
                        if (item.getTaskSecondType().equals("5")) {
                            toInstallPermissionSettingIntent();
                        } else {
                            Util.goPermissionSetting(context);
                        }
                    }
                });
            }


        };

        // Same structure as the first adapter. Here, status 1 with coin 1 shows a grey received
        // button instead of hiding the row, because claimed daily rows are kept.
        universalAdaper_day = new UniversalAdapter<TaskCenterBean.NewUserTaskListBean>(TaskCenterActivity.this.context, arrayList_day, R.layout.item_task) {
            @Override
            public void convert(ViewHolder holder, TaskCenterBean.NewUserTaskListBean bean) {

                if (bean.getTaskStatus() == 1) {
                    if (bean.getCoinStatus() == 1) {
                        holder.setVisible(R.id.item_task_get_coin, true);

                        holder.setBackgroundRes(R.id.item_task_btn, R.drawable.icon_btn_bg_grep_background);

                        holder.setTextColor(R.id.item_task_btn, Color.parseColor("#ACB5B4"));

                        holder.setText(R.id.item_task_btn, getString(R.string.task_center_received_reward_btn));

                    } else if (bean.getCoinStatus() == 0) {

                        holder.setVisible(R.id.item_task_get_coin, true);

                        holder.setBackgroundRes(R.id.item_task_btn, R.drawable.icon_btn_bg_get_coin);

                        holder.setTextColor(R.id.item_task_btn, getResources().getColor(R.color.app_theme_color));

                        holder.setText(R.id.item_task_btn, getString(R.string.task_center_reward_btn));

                    }

                } else {
                    //显示领取icon
                    holder.setVisible(R.id.item_task_get_coin, true);

                    holder.setBackgroundRes(R.id.item_task_btn, R.drawable.ic_btn_bg_get_coin_haressd);

                    holder.setTextColor(R.id.item_task_btn, Color.parseColor("#FFB516"));

                    holder.setText(R.id.item_task_btn, getString(R.string.task_center_start));

                }

                ImageView imageView = (ImageView) holder.getView(R.id.item_task_icon);
                int drawable_id = -1;
                // Daily rows use second types 8 to 12; any other value leaves the icon as it was.
                switch (bean.getTaskSecondType()) {
                    case "8":
                        drawable_id = R.drawable.icon_task_video;
                        break;
                    case "9":
                        drawable_id = R.drawable.icon_task_md;
                        break;
                    case "10":
                        drawable_id = R.drawable.icon_task_comment;
                        break;
                    case "11":
                        drawable_id = R.drawable.icon_task_like;
                        break;
                    case "12":
                        drawable_id = R.drawable.icon_task_share;
                        break;

                }
                if (drawable_id != -1) {
                    GlideApp.with(TaskCenterActivity.this).load(drawable_id).override(SizeUtils.dp2px(32)).into(imageView);
                }


                // The title is the task name followed by the progress in lighter grey. For
                // example, completed 2 and total 5 render as name(2/5).
                String text = "<font size='15' color='#262626'>" + bean.getTaskTitle() + "</font>"
                        + "<font size='5' color='#C4C4C4'>" + "(" + bean.getCompletedNumber() + "/" + bean.getTotalNumber() + ")" + "</font>";
                TextView itemTaskTitle = (TextView) holder.getView(R.id.item_task_title);

                itemTaskTitle.setText(Html.fromHtml(text));


                holder.setText(R.id.task_coin_tv, "+" + bean.getCoin());//金币数量


                holder.setText(R.id.item_task_messageabout, bean.getTaskDescription());//简介


                // Unlike the first list, the claim path here neither disables the button nor
                // stores the holder.
                holder.setOnClickListener(R.id.item_task_btn, v -> {
                    if (bean.getTaskStatus() == 1) {

                        if (bean.getCoinStatus() == 0) {
                            MobclickAgent.onEvent(TaskCenterActivity.this, "task_center_receive");
                            SensorsUtils.track("task_center_receive");
                            PostTaskFinished(2, bean.getId(), bean.getTaskFirstType(), bean.getTaskSecondType(), holder.getPosition());

                        }

                    } else {
                        MobclickAgent.onEvent(TaskCenterActivity.this, "task_center_complete");
                        SensorsUtils.track("task_center_complete");
                        // Types 9 and 10 restart the main activity with argument 1, and types 11
                        // and 12 with argument 0. Type 8 shows the loading dialog and requests a
                        // reward video; other types do nothing beyond the analytics events.
                        switch (bean.getTaskSecondType()) {

                            case "9":
                            case "10":
                                MainActivityV2.restartMainActivity(TaskCenterActivity.this, 1);
                                break;
                            case "11":
                            case "12":
                                MainActivityV2.restartMainActivity(TaskCenterActivity.this, 0);
                                break;
                            case "8":
                                // A new dialog is created on each tap and replaces the field, so
                                // the ad listener dismisses the latest one.
                                dialog = new CacheDialog(context, getString(R.string.hint_loading));
                                dialog.show();
                                loadRewardVideo(bean, holder.getPosition());
                                break;
                            default:
                                break;

                        }
                    }
                });
            }


        };

        mLv_new.setAdapter(universalAdaper_new);
        mLv_every_day.setAdapter(universalAdaper_day);

    }


    /**
     * Works in two passes. First, rows whose task and coin status are both 1 are pruned. Then
     * every row still at status 0 whose matching permission or install setting is granted is
     * reported with handler type 1 and its index. The scan runs after each load and on each
     * resume, so a row is reported again each time until its status changes.
     */
    private void initNewListData() {
        if (arrayList_new.size() > 0) {
            // Example: statuses (1,1), (0,0), (1,1). The first call removes index 0. The recursive
            // call removes the new index 1, which was the old index 2. The third call finds
            // nothing to remove and goes on to the reporting pass with one row.
            for (int i = 0; i < arrayList_new.size(); i++) {
                if (arrayList_new.get(i).getTaskStatus() == 1 && arrayList_new.get(i).getCoinStatus() == 1) {
                    // After a removal the method calls itself, so the scan starts again on the
                    // shortened list; that call does the rest of the work.
                    arrayList_new.remove(i);
                    initNewListData();
                    return;
                }

            }
        }
        if (arrayList_new.size() > 0) {
            for (int i = 0; i < arrayList_new.size(); i++) {
                if (arrayList_new.get(i).getTaskStatus() == 0) {
                    if (arrayList_new.get(i).getTaskSecondType().equals("1")) {
                        if (checkPermission(Manifest.permission.CALL_PHONE)) {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    } else if (arrayList_new.get(i).getTaskSecondType().equals("2")) {
                        if (checkPermission(Manifest.permission.WRITE_CONTACTS)) {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    } else if (arrayList_new.get(i).getTaskSecondType().equals("3")) {
                        if (checkPermission(Manifest.permission.SEND_SMS)) {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    } else if (arrayList_new.get(i).getTaskSecondType().equals("4")) {
                        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    } else if (arrayList_new.get(i).getTaskSecondType().equals("5")) {
                        // For type 5, API 26 and up check whether this app may request package
                        // installs. Below API 26 the task is reported without any check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            if (getPackageManager().canRequestPackageInstalls()) {
                                PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                            }

                        } else {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    } else if (arrayList_new.get(i).getTaskSecondType().equals("6")) {
                        if (checkPermission(Manifest.permission.CAMERA)) {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    } else if (arrayList_new.get(i).getTaskSecondType().equals("7")) {
                        if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            PostTaskFinished(1, arrayList_new.get(i).getId(), arrayList_new.get(i).getTaskFirstType(), arrayList_new.get(i).getTaskSecondType(), i);
                        }
                    }
                }
            }
        }

    }

    private boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
            return true;
        }
        // PackageManager is asked about this app's own package, so no request dialog is shown;
        // this is only a check.
        if (getPackageManager().checkPermission(permission, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until a config has loaded. After that, each return to the screen, for example
        // from a settings page, rescans for newly granted permissions.
        if (isLoad) {
            initNewListData();
        }
    }

    /**
     * Requests a reward ad and wires its callbacks. Completion is reported with handler type 1
     * only when the ad is dismissed. A load error just closes the loading dialog and reports
     * nothing.
     */
    private void loadRewardVideo(TaskCenterBean.NewUserTaskListBean bean, int position) {

        AdFactory.getInstance().loadRewardAd(this, this, this, "xhyx_video", new AdLoadListener() {
            @Override
            public void onAdDismiss() {
                // The bean and position were captured at tap time, so the report targets the row
                // that was tapped.
                PostTaskFinished(1, bean.getId(), bean.getTaskFirstType(), bean.getTaskSecondType(), position);
            }

            @Override
            public void loadAdSuccess(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void loadAdError(String code, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 去设置更新应用
     * 适配安卓8.0及以上
     */
    private void toInstallPermissionSettingIntent() {
        // The unknown-sources settings action exists only from API 26, so older devices return
        // without opening anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        // The package URI makes settings open the page for this app instead of the general list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivity(intent);
    }

}
