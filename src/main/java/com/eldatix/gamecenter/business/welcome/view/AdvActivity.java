/*
 * Full-screen activity that shows a splash ad through AdFactory in the adv_container frame, using
 * the ad code "xhyx_kp_home_change". It closes itself on a load error, on dismiss, on a click or
 * on a skip, and it ignores the back key so the ad cannot be left early. loadSplashAd relies on
 * mFragment_ad having been found in initView.
 */
package com.eldatix.gamecenter.business.welcome.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class AdvActivity extends BaseActivity {

    public FrameLayout mFragment_ad;

    @Override
    public void initView() {
        mFragment_ad = findViewById(R.id.adv_container);
        getXhActionBar().setVisibility(View.GONE);
        ImmersionBar mImmersionbar = ImmersionBar.with(this);
        mImmersionbar.statusBarColor(R.color.adv_status_bar);
        mImmersionbar.statusBarDarkFont(true);
        mImmersionbar.init();
    }

    @Override
    public void initData() {
        loadSplashAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad's views are detached from the container when the activity is destroyed.
        if(mFragment_ad!=null){
            mFragment_ad.removeAllViews();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adv;
    }

    private void loadSplashAd(){
        AdLoadListener adLoadListener =  new AdLoadListener() {
            @Override
            public void loadAdError(String mCodeId, String message) {
                finish();
            }

            @Override
            public void loadAdSuccess(View view) {
                // The container is made visible only once the ad view has loaded. onAdShow does
                // nothing, so no other step reveals it.
                mFragment_ad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDismiss() {
                finish();
            }

            @Override
            public void onAdClick() {
                finish();
            }

            @Override
            public void onAdSkip() {
                finish();
            }
        };
        AdFactory.getInstance().loadSplashAd(this,this,this,mFragment_ad,"xhyx_kp_home_change",adLoadListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is consumed, on both its down and up events, by returning true. Every
        // other key goes to the normal dispatch.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
