/*
 * Starts the app with a splash ad and, where runtime permissions apply, first asks for
 * phone-state, storage and coarse-location access. checkPermissionsAndAd reads the app's target
 * SDK and either loads the ad directly or calls requestNeededPermissions. That method loads the ad
 * when all three permissions are held, or otherwise asks for the missing ones.
 * onRequestPermissionsResult then loads the ad or sends the user to the app's settings and
 * finishes. The only path to MainActivity shown here is the ad error callback.
 */
package com.eldatix.gamecenter.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.c.a_2;
import com.qq.e.ads.c.b;
import com.eldatix.gamecenter.MainActivity;
import com.eldatix.gamecenter.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by initViews, which must run before the ad loads, since the ad is drawn into this
     * container.
     */
    private FrameLayout adContainer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initViews();

        checkPermissionsAndAd();


    }
    private void initViews()
    {
        adContainer=findViewById(R.id.splash_ad);
    }

    private void checkPermissionsAndAd()
    {
        // Stays 0 if the package lookup fails, which routes to loading the ad without asking for
        // permissions.
        int targetSdkVersion=0;
        try{
            final PackageInfo packageInfo=this.getPackageManager().getPackageInfo(this.getPackageName(),
                    0);
            targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Permissions are requested only when the device runs Android 6.0 or newer and the app
        // also targets it; for example, a target of 22 on an Android 8 device loads the ad
        // directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&targetSdkVersion>=Build.VERSION_CODES.M)
        {
            requestNeededPermissions();
        }
        else
            {
                loadSplashAd();
            }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // The ad object is not kept in a field; only its error callback is overridden, and that
        // callback is the sole caller of goToMain.
        a_2 splashAD = new a_2(this, adContainer, "1101152570", "8863364436303842593", new b() {
            @Override
            public void a(com.qq.e.comm.d.a_2 adError) {
                // On an ad error the splash moves on to MainActivity and finishes, so a failed ad
                // does not leave the screen waiting.
                goToMain();
                Log.e("splashAD", "adError" + adError.b());
            }
        }, 3000);
    }


    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing drops the splash from the task, so pressing back in MainActivity does not
        // return here.
        this.finish();
    }



    /**
     * 获取需要的授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestNeededPermissions() {
        // Collects only the permissions not yet held, so the system dialog asks just for those.
        List<String> deniedPermissions = new ArrayList<String>();

        if (!hasPermission(SplashActivity.this,
                Manifest.permission.READ_PHONE_STATE)) {
            deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!hasPermission(SplashActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!hasPermission(SplashActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            deniedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (deniedPermissions.size() == 0) {
            loadSplashAd();
        } else {
            // 申请权限
            String[] permissions = new String[deniedPermissions.size()];
            deniedPermissions.toArray(permissions);
            //这个触发下面onRequestPermissionsResult这个回调
            requestPermissions(permissions,
                    1000);
        }
    }

    /**
     * An empty array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        // Any single denial decides the result; for {0, -1} the loop returns false at the second
        // entry.
        for (int ret : grantResults) {
            if (ret == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果允许，那么就调用SDK的方法，显示开屏，否则跳转到应用的权限设置界面。
        if (requestCode == 1000 && allGranted(grantResults)) {
            loadSplashAd();
        } else {
            // Any other request code, or any denial, takes this branch: it shows a toast, opens
            // this package's app-details settings page, then finishes the splash.
            Toast.makeText(
                    SplashActivity.this,
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();

            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);

            this.finish();
        }
    }
    /**
     * Looks up Context.checkSelfPermission by reflection and compares its result with
     * PERMISSION_GRANTED. Below Android 6.0, or if the lookup or call throws, it returns true.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Method checkSelfPermission = Context.class.getMethod(
                        "checkSelfPermission", String.class);
                int result = (Integer) checkSelfPermission.invoke(context,
                        permission);
                // result为0时表示有权限
                return result == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
