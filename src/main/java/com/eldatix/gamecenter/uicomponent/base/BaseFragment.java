/*
 * Base fragment that inflates a shared frame holding a loading view, an error view and a content
 * container, then inflates the subclass layout into that container. onViewCreated fixes the order
 * of setup: create and attach the presenter, bind the frame views, let the subclass bind its own
 * views, show content, then load data. The show and hide methods switch which of the three areas
 * is visible and start or stop the frame animation. Lifecycle callbacks keep the mVisible and
 * canReceiverEventBus flags and the page statistics in step. Helper methods cover child fragment
 * switching, the privacy-policy prompt and runtime permission requests.
 */
package com.eldatix.gamecenter.uicomponent.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.eldatix.gamecenter.common.AppConstants;
import com.eldatix.gamecenter.common.utils.UmengUtils;
import com.eldatix.gamecenter.uicomponent.R;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;
import com.eldatix.gamecenter.uicomponent.widget.FrameAnimView;
import com.eldatix.gamecenter.uicomponent.widget.HomeCustomDialog;
import com.eldatix.yblib.utils.store.StoreImpl;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * V is the view interface the presenter talks to; the presenter relies on the subclass really
 * implementing V, because onViewCreated passes this as a V.
 */
public abstract class BaseFragment<V extends MvpControl.IBaseView, P extends AbstractPresenter<V>>
        extends Fragment implements MvpControl.IBaseView, OnPermission {

    /**
     * Taken from getContext in onCreate, so it is null before then; initParentView uses it to
     * inflate the subclass layout.
     */
    public Context mContext;
    /**
     * Set from createPresenter in onViewCreated; stays null when a subclass keeps the default
     * createPresenter.
     */
    public P mPresenter;

    //失败界面和正常界面容器
    public FrameLayout rootLayout;

    //正在加载图标和文字的容器
    public LinearLayout loadingLayout;

    //图标 正在加载和加载失败的图标
    public FrameAnimView loadingIcon;
    public LinearLayout errorLayout;
    public ImageView errorIcon;

    //点击重新加载的描述 加载失败的描述
    public TextView errorText, errorPromptText;

    /**
     * Becomes true on the first onResume, then follows onHiddenChanged: false while hidden, true
     * when shown again.
     */
    public boolean mVisible;
    public boolean firstInit=true;

    /**
     * Set true in onStop and when hidden, false in onResume and when shown.
     */
    public boolean canReceiverEventBus = false;

    /**
     * Override to supply a presenter; returning null skips attachView entirely.
     */
    public P createPresenter(){return null;}

    public final P getPresenter() {
        return mPresenter;
    }

    @Override
    public void hideLoading() {
        // Switches to content only after 900 ms on the main thread, so the loading view stays up
        // at least that long after the call.
        ThreadUtils.getMainHandler().postDelayed(()->{
            showContentView();
        },900);
    }

    /**
     * Layout resource that is inflated into rootLayout; it is not what onCreateView returns.
     */
    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * Called by reloadData only after the error text is tapped and a network connection is found;
     * empty by default.
     */
    public void refreshData() {}

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Always inflates the shared frame; the subclass layout from getLayoutId is added later in
        // initParentView.
        return inflater.inflate(R.layout.fragment_base_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The presenter is created before initView and initData, so subclasses can use
        // getPresenter in both.
        mPresenter = createPresenter();

        // The cast is unchecked; the presenter then holds this fragment weakly as its view.
        if(mPresenter != null)
            mPresenter.attachView((V) this);

        // Frame views and the inflated subclass layout must exist before initView looks up the
        // subclass views.
        initParentView(view);

        initView(view);

        // Starts in the content state; a subclass that wants the loading view calls showLoading,
        // for example from initData.
        showContentView();

        initData();
    }

    private void initParentView(View view) {
        rootLayout = view.findViewById(R.id.fl_root_layout);
        loadingLayout = view.findViewById(R.id.ll_loading_layout);
        loadingIcon = view.findViewById(R.id.iv_loading);
        errorLayout = view.findViewById(R.id.ll_error_layout);
        errorIcon = view.findViewById(R.id.iv_error_layout_icon);
        errorText = view.findViewById(R.id.tv_error_frame_text);
        errorPromptText = view.findViewById(R.id.errorView);

        // Tapping the retry text is the only route into reloadData.
        errorText.setOnClickListener(v -> reloadData());

        setupFrames(loadingIcon);

        // Inflates the subclass layout as a child of rootLayout; mContext must already be set by
        // onCreate.
        View.inflate(mContext, getLayoutId(), rootLayout);
    }

    /**
     * 点击错误界面时调用这个方法
     */
    private void reloadData() {
        // With no connection the error view is shown again with the no-network text and icon, and
        // refreshData is not called.
        if (!NetworkUtils.isConnected()) {
            showErrorView(getString(R.string.no_network),
                    R.mipmap.ic_error_icon_no_net);
            return;
        }

        refreshData();
    }

    private void setupFrames(FrameAnimView loadingText) {
        if(loadingText == null) return;

        // Reads dialog_loading as resource ids, with -1 for an entry that has none; the TypedArray
        // is recycled before the ids go to the view.
        TypedArray types = getResources().obtainTypedArray(R.array.dialog_loading);
        int length = types.length();
        int[] frames = new int[length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = types.getResourceId(i, -1);
        }
        types.recycle();
        loadingText.setFrames(frames);
    }

    /**
     * 显示错误视图
     *
     * @param errorText 错误信息
     * @param res       图标   */
    public void showErrorView(String errorText, int res) {
        // Also hides rootLayout and loadingLayout, so only the error area remains visible.
        errorPromptText.setText(errorText);
        errorIcon.setImageResource(res);

        rootLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        stopLoadingIcon();
    }

    /**
     * 切换到错误界面
     *
     * @param tips 错误提示的文字
     * @param res  错误提示图标
     */
    public void showNoDataView(String tips, int res) {
        // Same as showErrorView, but after 900 ms on the main thread, matching the delay in
        // hideLoading.
        ThreadUtils.getMainHandler().postDelayed(()->{
            showErrorView(tips, res);
        },900);
    }

    /**
     * 显示正常界面，
     */
    private void showContentView() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);

        stopLoadingIcon();
    }

    /**
     * Unlike showContentView, this leaves errorLayout as it is.
     */
    public void hideLoadingSpecifyContent() {
        rootLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        stopLoadingIcon();
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    /**
     * 切换到加载界面
     */
    private void showLoadingView() {
        errorLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        startLoadingIcon();
    }

    /**
     * 开始加载图标的动画
     */
    private void startLoadingIcon() {
        // findViewById returns null when the layout has no such view, so the animation calls are
        // guarded.
        if (loadingIcon != null)
            loadingIcon.start();
    }

    /**
     * 停止加载图标的动画
     */
    private void stopLoadingIcon() {
        if (loadingIcon != null)
            loadingIcon.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the animation in case the loading view was still showing when the fragment is
        // destroyed.
        stopLoadingIcon();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mVisible = !hidden;
        canReceiverEventBus=hidden;
        // A hidden fragment ends its page statistics and a shown one starts them again, so time
        // spent hidden while resumed is not counted.
        if (hidden) {
            UmengUtils.endStatistics(getClass().getSimpleName());
        }else  {
            UmengUtils.startStatistics(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计  退出至后台
        UmengUtils.endStatistics(getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();
        canReceiverEventBus=false;

        // Only the first onResume sets mVisible; after that, visibility comes from
        // onHiddenChanged.
        if(firstInit){
            mVisible=true;
            firstInit=false;
        }
        // 页面统计
        UmengUtils.startStatistics(getClass().getSimpleName());

    }


    @Override
    public void onStop() {
        super.onStop();
        canReceiverEventBus=true;

    }

    /**
     * Shows the child of the same class as the passed fragment, if one exists, and hides every other child.
     * It adds the fragment only when no such child exists and it is not already added. A -1
     * container or a null fragment does nothing.
     */
    public final void addFragment(int layoutContainer,
                                 Fragment fragment,
                                 String tag ){
        if (layoutContainer == -1 || fragment == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = childFragmentManager.beginTransaction();
        boolean isAddToBackStack = false;
        List<Fragment> childFragments = childFragmentManager.getFragments();
        for (Fragment childFragment : childFragments) {
            // isAddToBackStack only records that a child of the same class was found; nothing is
            // put on the back stack.
            if (childFragment.getClass() == fragment.getClass()) {
                isAddToBackStack = true;
                transaction.show(childFragment);
        } else {
                transaction.hide(childFragment);
        }
        }
        if (!isAddToBackStack && !fragment.isAdded()) {
            if (TextUtils.isEmpty(tag)) {
                transaction.add(layoutContainer, fragment);
            } else {
                transaction.add(layoutContainer, fragment, tag);
        }
        }
        // commitAllowingStateLoss lets this run after the state was saved; the change can then be
        // lost when the fragment manager restores state.
        transaction.commitAllowingStateLoss();
    }

    public void agreePrivacyPolicy() {
        // Once the user accepts, the full AppConstants.permissions set is requested.
        requestPermission(AppConstants.permissions);
    }

    public void disagreePrivacyPolicy() {
    }

    /**
     * Returns true only when user_protocol is stored as true and the file permission is already
     * granted. Otherwise it opens the dialog or starts the permission request and returns false,
     * so callers must try again after the user answers.
     */
    public boolean checkPermission() {
        if (!StoreImpl.getInstance().getBoolean("user_protocol", false)) {
            showPrivacyPolicyDialog();
            return false;
        }
        if (!PermissionUtils.isGranted(AppConstants.filePermission)) {
            requestPermission(AppConstants.filePermission);
            return false;
        }
        return true;
    }

    public void showPrivacyPolicyDialog(){
        HomeCustomDialog homeCustomDialog = new HomeCustomDialog(getContext());
        homeCustomDialog.dialog.show();
        // agree closes the dialog and stores the flag before requesting permissions; disagree
        // stores false and calls the hook without dismissing the dialog here.
        homeCustomDialog.setCallBack(new HomeCustomDialog.CallBack() {
            @Override
            public void agree() {
                homeCustomDialog.dialog.dismiss();
                StoreImpl.getInstance().putBoolean("user_protocol", true);
                agreePrivacyPolicy();
            }

            @Override
            public void disagree() {
                StoreImpl.getInstance().putBoolean("user_protocol", false);
                disagreePrivacyPolicy();
            }

            @Override
            public void dissmiss() {
                homeCustomDialog.dialog.dismiss();
            }
        });
    }

    public final void requestPermission(String... permission) {
        // Results come back through hasPermission or noPermission on this fragment; both are empty
        // here so subclasses can override them.
        XXPermissions permissionRequest = XXPermissions.with(getActivity());
        permissionRequest.permission(permission);
        permissionRequest.request(this);
    }

    @Override
    public void hasPermission(List<String> grantedPermissions, boolean isAll) {
    }

    @Override
    public void noPermission(List<String> deniedPermission, boolean quick) {

    }

}
