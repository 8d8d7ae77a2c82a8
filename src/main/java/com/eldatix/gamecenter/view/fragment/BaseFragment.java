/*
 * Base for the app's fragments: it builds the view from getlayout, calls initialize once the view
 * exists, and tracks visibility for UmengUtils statistics. It also offers a permission flow that
 * ends in AfterPermission. When the arguments hold a "type" entry, onCreate inflates the view
 * early, calls initialize and clears mGocreatview, so onCreateView and onActivityCreated skip
 * their own work. Otherwise onCreateView inflates the view and onActivityCreated calls initialize.
 * Back-press questions from the host are answered using a static WebWiewCallback shared by all
 * instances.
 */
package com.eldatix.gamecenter.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.utils.FragmentCallback;
import com.eldatix.gamecenter.utils.LogUtil;
import com.eldatix.gamecenter.utils.PermissionTipsUtils;
import com.eldatix.gamecenter.utils.ToastUtil;
import com.eldatix.gamecenter.utils.UmengUtils;
import com.eldatix.gamecenter.utils.Util;
import com.eldatix.gamecenter.utils.WebWiewCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements FragmentCallback.ChildFragmentWebCallback {
    //权限请求码
    private static final int permissionsRequestCode = 0x02;
    private String currentFragment;
    /**
     * mVisiable records whether the fragment is shown, so onResume and onPause start and stop
     * statistics only while visible. mGocreatview stays true unless onCreate built the view early.
     */
    private boolean mVisiable, mGocreatview = true;
    /**
     * Set by initView and returned from onCreateView; subclasses look up their views in it during
     * initialize.
     */
    public View mView;
    /**
     * Assigned in onActivityCreated, so it is null before that callback.
     */
    public Activity mActivity;
    /**
     * Static, so one callback set through getWebviewlastpager is seen by every BaseFragment and
     * stays until replaced.
     */
    public static WebWiewCallback webWiewCallback;
    FragmentHandler mhandler = new FragmentHandler(this);
    /**
     * Lets the first onResume count the fragment as visible, because onHiddenChanged has not been
     * called yet at that point.
     */
    private boolean mFirstInit = true;
    private final String TAG = getClass().getSimpleName();

    //权限逻辑
    public void initPermission(String[] permisson) {
        // Below Android 6.0 nothing is checked; permissions are held from install, so AfterPermission runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AfterPermission();
            return;
        }
        // Only permissions not yet granted are kept; if all are granted or the array is empty,
        // AfterPermission runs at once.
        List<String> needPermission = new ArrayList<String>();
        for (int i = 0; i < permisson.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permisson[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permisson[i]);
            }
        }
        if (!needPermission.isEmpty()) {
            //如果没有权限 显示dialog 提示
            showDialogTipUserRequestPermission(needPermission, dialogtitle,
                    contenttitle);
        } else {
            //拥有权限后的逻辑
            AfterPermission();
        }
    }

    //如果取消权限  开启权限  之后的逻辑
    public void AfterPermission() {
    }

    //如果取消该权限  提示语
    public String permissiontitle() {
        return null;
    }

    /**
     * Title and message for the explanation dialog, passed in by initPermission.
     */
    String dialogtitle = "相关权限不可用";
    String contenttitle = "为了保证正常使用,需要开启相关权限\n否则，部分功能将无法正常使用";

    /**
     * 提示对话框  提示权限 跳转到权限申请
     */
    private void showDialogTipUserRequestPermission(final List<String> needPermission, String dialogtitle, String contenttitle) {
        // Both buttons start the request and the dialog cannot be cancelled, so once shown it
        // always leads to the system prompt.
        new AlertDialog.Builder(getActivity())
                .setTitle(dialogtitle)
                .setMessage(contenttitle)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission(needPermission);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRequestPermission(needPermission);
            }
        }).setCancelable(false).show();
    }

    // 开始提交请求权限
    private void startRequestPermission(List<String> needPermission) {
        // The guard keeps an empty array from being sent to requestPermissions.
        if (!needPermission.isEmpty()) {
            requestPermissions(needPermission.toArray(new String[needPermission.size()]), permissionsRequestCode);
        }
    }

    //用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AfterPermission runs once when every permission was granted. The first denial opens the
        // app settings and finishes the host activity.
        if (requestCode == permissionsRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty result array, which the system gives when the request is interrupted,
            // triggers neither the settings path nor AfterPermission.
            if (grantResults.length > 0) {
                for (int index = 0; index < grantResults.length; index++) {
                    switch (grantResults[index]) {
                        case PackageManager.PERMISSION_GRANTED:
                            break;
                        case PackageManager.PERMISSION_DENIED:
                            // For results [GRANTED, DENIED] the loop passes index 0, then at index
                            // 1 shows the toast, opens settings, finishes the activity and returns
                            // before AfterPermission.
                            ToastUtil.nosingle(PermissionTipsUtils.getname(permissions[index]) + "权限获取失败请去设置中开启本应用的访问权限");
                            Util.GoSetting(getActivity());
                            getActivity().finish();
                            LogUtil.e("--拒绝了--" + permissions[index]);
                            return;
                    }
                }
                AfterPermission();
            }
        }
    }


    //判断 当前 fragment  是否可见的 逻辑
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged----" + toString());
        // Show and hide transactions toggle this, so statistics pause while the fragment is hidden
        // and resume when it is shown again.
        if (!hidden) {
            mVisiable = true;
            UmengUtils.startStatistics(getClass());
        } else {
            mVisiable = false;
            UmengUtils.endStatistics(getClass());
        }

    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume----" + toString());
        super.onResume();
        // After the first resume, statistics restart only if the fragment is not hidden, so a
        // hidden fragment in a resumed activity is not counted.
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            UmengUtils.startStatistics(getClass());
        } else {
            if (mVisiable) {
                UmengUtils.startStatistics(getClass());
            }
        }


    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause----" + toString());
        super.onPause();
        // Ending only while visible keeps each end paired with a start from onResume or
        // onHiddenChanged.
        if (mVisiable) {
            UmengUtils.endStatistics(getClass());

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or a "type" entry nothing happens here, and the view is built in
        // onCreateView instead.
        if (getArguments() == null || getArguments().get("type") == null) {
        } else {
            // This layout only supplies a parent for layout parameters; initView inflates with
            // attach set to false, so nothing is added to it.
            View mainLayout = View.inflate(getActivity(), R.layout.activity_main, null);
            RelativeLayout relativeLayout = mainLayout.findViewById(R.id.rlroot);
            initView(getLayoutInflater(), relativeLayout);
            mGocreatview = false;
            initialize();
            LogUtil.e("BaseFragment-->", "onCreate");
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When onCreate already built the view this block is skipped and that earlier mView is
        // returned.
        if (mGocreatview) {
            if (getArguments() != null) {
                // The "type" case inflates nothing here because onCreate already did; the branch
                // only logs.
                if (getArguments().get("type") == null) {
                    initView(getLayoutInflater(), container);
                    LogUtil.e("BaseFragment-->", "onCreateView2");
                } else {

                    LogUtil.e("BaseFragment-->", "onCreateView1");
                }
            } else {
                initView(getLayoutInflater(), container);
                LogUtil.e("BaseFragment-->", "onCreateView3");

            }


        }


        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e("onDestroyView");
    }

    private void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(getlayout(), container, false);
        // A clickable root consumes touches, so they do not reach views of a fragment lying
        // underneath.
        mView.setClickable(true);//过滤点击实践 避免穿透透出
    }


    /**
     * Called once per instance after mView exists, either from onCreate or from onActivityCreated.
     */
    public abstract void initialize();

    /**
     * Must return a layout resource id; it is read during onCreate or onCreateView, before
     * initialize.
     */
    public abstract int getlayout();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Skipped when onCreate already called initialize, so each instance initializes only once.
        if (mGocreatview) {
            initialize();
        }
    }

    @Override
    public void childfragmentwebcancallback() {
        getFragmentManager().popBackStack();
    }

    /**
     * 回退栈不为空时返回 true；当前 fragment 持有 webview 回调时，还需该 webview 不能 goback
     */
    @Override
    public boolean childfragmentwebcallback() {
        // Matching uses the simple class name only, so the shared callback counts as this
        // fragment's whenever the registered object's class has the same simple name.
        if (webWiewCallback != null && this.getClass().getSimpleName().equals(webWiewCallback.getClass().getSimpleName())) {
            LogUtil.e("--当前webview的接口的谁的--" + webWiewCallback.getClass().getSimpleName());
            return getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() != 0 && !webWiewCallback.CanCallback();
        }
        // When the fragment is detached the manager is null and the result is false.
        return getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() != 0;
    }


    /**
     * Replaces the callback for all instances; passing null turns the webview check off.
     */
    public static void getWebviewlastpager(WebWiewCallback webWiewCallback) {
        BaseFragment.webWiewCallback = webWiewCallback;
    }


    public void replaceFragment(Fragment frag) {
        // Needs a view with id rlroot in the host layout; the back stack entry lets back restore
        // the replaced fragment.
        getFragmentManager().beginTransaction().replace(R.id.rlroot, frag).addToBackStack(null).commit();
    }


    /**
     * Holds its fragment only through a weak reference, so the handler does not keep a finished
     * fragment from being collected.
     */
    public static class FragmentHandler<T extends BaseFragment> extends Handler {
        WeakReference<T> fragmentRef;

        public FragmentHandler(T fragment) {
            fragmentRef = new WeakReference<T>(fragment);

        }

    }
}
