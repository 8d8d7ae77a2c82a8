/*
 * Base for MVP-style activities. onCreate fixes portrait mode, loads the shared activity_base
 * shell and optionally styles the status bar. It then attaches the presenter and binds the shell's
 * action bar, loading, error and content views, inflating getLayoutId() into the content
 * container, before calling initView and then initData. The loading, error and content views are
 * shown one at a time through showLoadingView, showErrorView and showContentView. The class also
 * debounces touches, hides the keyboard on outside taps, switches fragments by class and gates
 * permission requests behind a stored privacy-policy agreement.
 */
package com.eldatix.gamecenter.uicomponent.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.AppConstants;
import com.eldatix.gamecenter.common.utils.ActivityTaskPool;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.TextUtil;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;
import com.eldatix.gamecenter.uicomponent.widget.FrameAnimView;
import com.eldatix.gamecenter.uicomponent.widget.HomeCustomDialog;
import com.eldatix.gamecenter.uicomponent.widget.XhActionBar;
import com.eldatix.yblib.utils.store.StoreImpl;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * onCreate casts this to V for attachView, so a subclass must implement the view interface V.
 */
public abstract class BaseActivity<V extends MvpControl.IBaseView, P extends AbstractPresenter<V>> extends AppCompatActivity implements MvpControl.IBaseView, OnPermission {

  public static final String TAG = BaseActivity.class.getSimpleName();
  public FrameLayout rootContentLayout;
  public LinearLayout loadingLayout;
  public LinearLayout errorLayout;
  public ImageView errorIcon;
  public FrameAnimView loadingIcon;
  public TextView errorText;
  public TextView errorPromptText;
  public P mPresenter;
  public XhActionBar xhActionBar;
  /**
   * False while the activity is resumed and true after onStop; it starts false.
   */
  public boolean canReceiverEventBus = false;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this precedes
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);

    // The shell must be loaded before attachParentLayout looks up its views.
    setContentView(R.layout.activity_base);
    // 任务栈
    ActivityTaskPool.getInstance().addTask(this);

    if (openImmersion()) {
      //沉浸式状态栏，设置状态栏颜色
      ImmersionBar mImmersionBar = ImmersionBar.with(this);
      mImmersionBar.statusBarColor(R.color.status_bar);
      mImmersionBar.statusBarAlpha(0.3f);
      mImmersionBar.statusBarDarkFont(true);
      mImmersionBar.init();
    }

    //create mPresenter
    mPresenter = createPresenter();
    // createPresenter returns null unless overridden, in which case no view is attached.
    if (mPresenter != null)
      mPresenter.attachView((V) this);
    //create rootContentLayout by layoutId
    attachParentLayout();
    initView();

    // Content is shown before initData, so a showLoading call inside initData takes precedence.
    showContentView();

    //invoke bind method
    initData();
  }

  /**
   * Subclasses return false to skip the status-bar styling in onCreate.
   */
  public boolean openImmersion() {
    return true;
  }

  /**
   * Set layoutId
   * 设置布局id
   */
  public abstract int getLayoutId();

  /**
   * init view
   * <p>
   * 初始化视图控件，设置点击或其它自定义事件
   */
  public abstract void initView();


  /**
   * init data
   * <p>
   * 初始化数据
   */
  public abstract void initData();


  public P createPresenter() {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the addTask call in onCreate.
    ActivityTaskPool.getInstance().removeTask(this);
    if (openImmersion()) {
    }
    stopLoadingIcon();
  }


  @Override
  public void showLoading() {
    showLoadingView();
  }


  @Override
  public void hideLoading() {
    showContentView();
  }


  private void attachParentLayout() {
    // initView xhactionbar and loading error view
    xhActionBar = findViewById(R.id.xhactionbar);
    rootContentLayout = findViewById(R.id.root_content_layout);
    loadingLayout = findViewById(R.id.loading_layout);
    loadingIcon = findViewById(R.id.loading_icon);
    errorLayout = findViewById(R.id.error_layout);
    errorIcon = findViewById(R.id.error_icon);
    errorText = findViewById(R.id.error_btn_retry);
    errorPromptText = findViewById(R.id.error_tv);
    // reload data from network
    errorText.setOnClickListener(v -> reloadData());
    setupFrames(loadingIcon);
    //add content layout
    View.inflate(this, getLayoutId(), rootContentLayout);
  }

  public final P getPresenter() {
    return mPresenter;
  }

  public final XhActionBar getXhActionBar() {
    return xhActionBar;
  }


  public final <T extends BaseActivity> void startActivity(Class<T> clz) {
    startActivity(new Intent(this, clz));
  }


  @Override
  public void loadError(int carryInfo, String msgContent) {
    // Delegates to the interface's default implementation.
    MvpControl.IBaseView.super.loadError(carryInfo, msgContent);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN is debounced. A down event rejected as too fast is consumed here and never
    // reaches the views.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (isFastDoubleClick()) {
        return true;
      } else {
        View v = getCurrentFocus();
        // When TextUtil.isShouldHideInput reports the touch, focus is cleared and the soft
        // keyboard is hidden.
        if (TextUtil.isShouldHideInput(v, ev)) {
          v.clearFocus();
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

          if (v != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
      }
    }

    // An exception thrown while dispatching is caught and the event is reported as unhandled.
    try {
      return super.dispatchTouchEvent(ev);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Starts at construction time, so taps within the first 500 ms after the activity is created are
   * swallowed.
   */
  public long lastClickTime = System.currentTimeMillis();

  private boolean isFastDoubleClick() {
    long currentClickTime = System.currentTimeMillis();
    long elapsedTime = currentClickTime - lastClickTime;
    // Example: last = 1600 and a down at 1900 gives 300, which is rejected with last unchanged. A
    // down at 2200 gives 600, which is accepted and sets last to 2200. A negative gap, when the
    // clock moved back, counts as accepted.
    if (elapsedTime >= 0 && elapsedTime <= 500) {
      return true;
    } else {
      this.lastClickTime = currentClickTime;
      return false;
    }
  }

  private void reloadData() {
    // When offline the error view is shown again. Otherwise refreshData runs, and it does nothing
    // unless overridden.
    if (!NetworkUtils.isConnected()) {
      showErrorView(getString(R.string.net_load_error), R.mipmap.load_error);
      return;
    }
    refreshData();
  }

  public void refreshData() {


  }


  /**
   * 设置frame动画需要的图片
   *
   * @param loadingIcon loading动画show的view
   */
  private void setupFrames(FrameAnimView loadingIcon) {

    if (loadingIcon == null) {
      return;
    }

    // Frame ids come from the loading_icon_frames array, and a missing entry yields -1. The typed
    // array must be recycled after reading.
    TypedArray ar = getResources().obtainTypedArray(R.array.loading_icon_frames);
    int len = ar.length();
    int[] frames = new int[len];

    for (int i = 0; i < len; ++i) {
      frames[i] = ar.getResourceId(i, -1);
    }
    ar.recycle();
    loadingIcon.setFrames(frames);
  }

  private void showLoadingView() {
    errorLayout.setVisibility(View.GONE);
    rootContentLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    startLoadingIcon();
  }

  /**
   * Hides loading and error, shows content and stops the animation.
   */
  public void showContentView() {

    errorLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    rootContentLayout.setVisibility(View.VISIBLE);
    stopLoadingIcon();
  }


  /**
   * Fills the prompt and icon, then shows the error view alone.
   */
  public void showErrorView(String errorMsg, int iconResId) {

    errorPromptText.setText(errorMsg);
    errorIcon.setImageResource(iconResId);
    rootContentLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.VISIBLE);
    stopLoadingIcon();
  }

  private void startLoadingIcon() {
    if (loadingIcon != null) {
      loadingIcon.start();
    }
  }

  private void stopLoadingIcon() {
    if (loadingIcon != null) {
      loadingIcon.stop();
    }
  }


  /**
   * Fragments are matched by class, not by instance. Example: with A and B already added, passing
   * a new B shows the existing B, hides A, and the new instance is not added. Otherwise the
   * fragment is added to layoutId, with the tag when one is given. The commit may be lost if the
   * state has already been saved.
   */
  public final void addFragment(int layoutId, Fragment fragment, String tag) {
    if (layoutId == -1 || fragment == null) {
      return;
    }

    //得到fragmentManager
    FragmentManager fragmentManager = getSupportFragmentManager();
    //开启事务
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    //已添加的fragment列表
    List<Fragment> fragments = fragmentManager.getFragments();
    boolean isShow = false;
    for (Fragment fm : fragments) {
      if (fm.getClass() == fragment.getClass()) {
        isShow = true;
        fragmentTransaction.show(fm);
      } else {
        fragmentTransaction.hide(fm);

      }

    }

    if (!isShow && !fragment.isAdded()) {
      if (TextUtils.isEmpty(tag)) {
        fragmentTransaction.add(layoutId, fragment);
      } else {
        fragmentTransaction.add(layoutId, fragment, tag);
      }


    }
    fragmentTransaction.commitAllowingStateLoss();

  }

  /**
   * Returns true only when the privacy policy has been agreed and file permission is granted.
   * Otherwise it shows the policy dialog or starts the permission request, then returns false.
   */
  public boolean checkPermission() {
    //是否已同意隐私政策
    if (!StoreImpl.getInstance().getBoolean("user_protocol", false)) {
      showPrivacyPolicyDialog();
      return false;
    } else {
      if (!PermissionUtils.isGranted(AppConstants.filePermission)) {
        requestPermission(AppConstants.filePermission);
        return false;
      }
      return true;
    }

  }

  //展示隐私政策
  public void showPrivacyPolicyDialog() {
    HomeCustomDialog homeCustomDialog = new HomeCustomDialog(this);
    // The dialog is only shown while the activity is not finishing. The callback is attached after
    // showing.
    if (!isFinishing()) {
      homeCustomDialog.dialog.show();
    }
    homeCustomDialog.setCallBack(new HomeCustomDialog.CallBack() {
      @Override
      public void agree() {
        homeCustomDialog.dialog.dismiss();
        StoreImpl.getInstance().putBoolean("user_protocol", true);
        // Agreeing records the flag and then requests AppConstants.permissions through the
        // overridable agreePrivacyPolicy.
        agreePrivacyPolicy();
      }

      @Override
      public void disagree() {
        // Disagreeing records false and calls the hook; it does not dismiss the dialog.
        StoreImpl.getInstance().putBoolean("user_protocol", false);
        disagreePrivacyPolicy();
      }

      @Override
      public void dissmiss() {
        homeCustomDialog.dialog.dismiss();
      }
    });

  }

  public void agreePrivacyPolicy() {
    requestPermission(AppConstants.permissions);
  }

  public void disagreePrivacyPolicy() {


  }


  @Override
  public void onResume() {
    super.onResume();
    canReceiverEventBus = false;
  }

  @Override
  public void onStop() {
    super.onStop();
    canReceiverEventBus = true;
  }


  public final void setFullView() {

    if (rootContentLayout != null) {
      // Assumes the content container sits in a ConstraintLayout, since its params are cast to
      // ConstraintLayout.LayoutParams.
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootContentLayout.getLayoutParams();

      params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;

      rootContentLayout.setLayoutParams(params);
    }
  }

  public final void requestPermission(String... permission) {
    XXPermissions permissionRequest = XXPermissions.with(this);
    permissionRequest.permission(permission);
    // Passing this as the callback sends the result to hasPermission or noPermission.
    // trackAppInstall is called at request time and again in each result callback.
    permissionRequest.request(this);
    SensorsUtils.trackAppInstall();
  }

  @Override
  public void hasPermission(List<String> granted, boolean isAll) {
    SensorsUtils.trackAppInstall();
  }

  @Override
  public void noPermission(List<String> denied, boolean quick) {
    SensorsUtils.trackAppInstall();
  }
}
