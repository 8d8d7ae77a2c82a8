/*
 * Hosts the main screen, where a bottom bar of four tabs (each an icon plus a label) switches
 * which of four fragments is visible in the R.id.fl container. onCreate builds the fragment list
 * through initFragments before calling showFragment, because showFragment iterates that list. Tab
 * clicks and HomeFragment's game-type callback both follow the same steps: reset every tab's
 * selected state, mark one tab, and show the fragment at the matching index (0 home, 1 web, 2 SDK,
 * 3 me). The highlighted tab and the fragment index have to match, or the bar and the content
 * disagree. Umeng analytics calls are paired across onResume and onPause.
 */
package com.eldatix.gamecenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.gamecenter.service.DownService;
import com.eldatix.gamecenter.utils.HomeDialog;
import com.eldatix.gamecenter.utils.UpDataUtil;
import com.eldatix.gamecenter.utils.Util;
import com.eldatix.gamecenter.utils.shareUtils;
import com.eldatix.gamecenter.view.fragment.HomeFragment;
import com.eldatix.gamecenter.view.fragment.MeFragment;
import com.eldatix.gamecenter.view.fragment.SDKGameFragment;
import com.eldatix.gamecenter.view.fragment.WebViewFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  implements View.OnClickListener, HomeFragment.GameTypeListener {

    /**
     * Tab containers in bar order; onClick maps their ids buttom_item1 to buttom_item4 onto
     * fragment indexes 0 to 3.
     */
    private LinearLayout homeTab,webTab,sdkTab,meTab;
    private ImageView homeIcon,webIcon,sdkIcon,meIcon;
    private TextView homeLabel,webLabel,sdkLabel,meLabel;
    private WebViewFragment webFragment;
     /**
     * 存放Fragment集合
     */
    public ArrayList<Fragment> fragments;


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        homeTab=findViewById(R.id.buttom_item1);
        webTab=findViewById(R.id.buttom_item2);
        sdkTab=findViewById(R.id.buttom_item3);
        meTab=findViewById(R.id.buttom_item4);

        homeIcon=findViewById(R.id.item1_im);
        webIcon=findViewById(R.id.item2_im);
        sdkIcon=findViewById(R.id.item3_im);
        meIcon=findViewById(R.id.item4_im);

        homeLabel=findViewById(R.id.item1_tv);
        webLabel=findViewById(R.id.item2_tv);
        sdkLabel=findViewById(R.id.item3_tv);
        meLabel=findViewById(R.id.item4_tv);

        homeTab.setOnClickListener(this);
        webTab.setOnClickListener(this);
        sdkTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

        //改变按钮的icon大小
        Drawable homeDrawable=getResources().getDrawable(R.drawable.select_home);
        // Each selector icon gets square bounds taken from a dimension resource: x60 for home, x83
        // for web, and x63 for SDK and me.
        homeDrawable.setBounds(0,0,getResources().getDimensionPixelOffset(R.dimen.x60),
                getResources().getDimensionPixelOffset(R.dimen.x60));
        Drawable webDrawable=getResources().getDrawable(R.drawable.select_web);
        webDrawable.setBounds(0,0,getResources().getDimensionPixelOffset(R.dimen.x83),
                getResources().getDimensionPixelOffset(R.dimen.x83));
        Drawable sdkDrawable=getResources().getDrawable(R.drawable.select_sdk);
        sdkDrawable.setBounds(0,0,getResources().getDimensionPixelOffset(R.dimen.x63),
                getResources().getDimensionPixelOffset(R.dimen.x63));
        Drawable meDrawable=getResources().getDrawable(R.drawable.select_me);
        meDrawable.setBounds(0,0,getResources().getDimensionPixelOffset(R.dimen.x63),
                getResources().getDimensionPixelOffset(R.dimen.x63));

        homeIcon.setImageDrawable(homeDrawable);
        webIcon.setImageDrawable(webDrawable);
        sdkIcon.setImageDrawable(sdkDrawable);
        meIcon.setImageDrawable(meDrawable);

        // initFragments has to run first, since showFragment reads the fragments list and would
        // throw on null. Index 2 is the SDK tab, which is why its icon and label are marked
        // selected just below.
        initFragments();
        showFragment(2);

        //改变选中item的icon
        //sdk默认选中
        sdkIcon.setSelected(true);
        sdkLabel.setSelected(true);

        //启动下载服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this,DownService.class));
        } else {
            startService(new Intent(this,DownService.class));
        }

        // The listener is registered on the HomeFragment class rather than on an instance, so
        // game-type selections reach this activity through onGameTypeSelected.
        HomeFragment.setGameTypeListener(this);
        UpDataUtil v = new UpDataUtil(this);
        v.checkVersion(true);
        // The dialog appears while the stored PRIVACY flag is false, and false is also the default
        // when nothing has been stored yet.
        boolean type = shareUtils.getbooleandata(this,"PRIVACY",false);
        if(!type){
          new HomeDialog(this).show();
        }

        //隐藏首页和网页按钮
        homeTab.setVisibility(View.GONE);
        // With the home and web tabs gone, the bar only offers SDK and me, but index 1 can still
        // be shown through onGameTypeSelected("web").
        webTab.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        //umeng统计
        MobclickAgent.onResume(this);
        // A "show" event is logged on every resume, not only on first launch.
        MobclickAgent.onEvent(this,"show");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 根据传入的index参数来设置选中的fragment页
     */
    public void showFragment(int position) {
        // 1.开启事务  v4包下导入 android.support.v4.app.FragmentTransaction;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the fragment at position is shown or added; every other fragment already added is
        // hidden, and those never added stay out of the container. A position outside 0 to 3 hides
        // them all.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                //判断fragment是不是被添加进了事务  防止重复添加
                if (fragment.isAdded()) {
                    //说明已经添加进去了  只需要显示出来就可以
                    ft.show(fragment);
                } else {
                    // The class simple name serves as the tag that restoredOr later uses to find
                    // this instance after the activity is recreated.
                    ft.add(R.id.fl, fragment, fragment.getClass().getSimpleName());//没有添加就添加进事务
                }
            } else {  //否则就全部隐藏
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commit();
    }


    /**
     * 初始化Fragments
     */
    public void initFragments() {
        Util.getImeiOrOaid(this);
        // The order of adds fixes the indexes used by showFragment, onClick and
        // onGameTypeSelected.
        fragments = new ArrayList<>();
        HomeFragment homeFragment=new HomeFragment();
        fragments.add(restoredOr(homeFragment));
        fragments.add(restoredOr(new WebViewFragment()));
        fragments.add(restoredOr(new SDKGameFragment()));
        fragments.add(restoredOr(new MeFragment()));
    }

    /**
     * After recreation the fragment manager still holds the fragments added under their class-name
     * tags, and reusing them avoids adding a second copy to R.id.fl. For example, after a rotation
     * with the SDK tab shown, findFragmentByTag("SDKGameFragment") returns the old instance and
     * the freshly created one is discarded.
     */
    private Fragment restoredOr(Fragment created) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(created.getClass().getSimpleName());
        return restored != null ? restored : created;
    }

    @Override
    public void onClick(View v) {
        // Every case resets all tabs first, so only one icon and one label stay selected.
        switch (v.getId()) {
            case R.id.buttom_item1:
                resetTabSelection();
                homeIcon.setSelected(true);
                homeLabel.setSelected(true);
                showFragment(0);
                break;
            case R.id.buttom_item2:
                resetTabSelection();
                webIcon.setSelected(true);
                webLabel.setSelected(true);
                showFragment(1);
                break;
            case R.id.buttom_item3:
                resetTabSelection();
                sdkIcon.setSelected(true);
                sdkLabel.setSelected(true);
                showFragment(2);
                break;
            case R.id.buttom_item4:
                resetTabSelection();
                meIcon.setSelected(true);
                meLabel.setSelected(true);
                //umenng 点击我的界面
                MobclickAgent.onEvent(this,"click_me");
                showFragment(3);
                break;
        }
    }
    /**
     * 重置所有控件选择状态
     */
    public void resetTabSelection(){
        homeIcon.setSelected(false);
        webIcon.setSelected(false);
        sdkIcon.setSelected(false);
        meIcon.setSelected(false);
        homeLabel.setSelected(false);
        webLabel.setSelected(false);
        sdkLabel.setSelected(false);
        meLabel.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webFragment!=null){
            webFragment.onDestroy();
        }
        // This empties only the list held here; the fragment manager still owns the fragments
        // themselves.
        fragments.clear();
    }

    @Override
    public void onGameTypeSelected(String gameType) {
        // Any other gameType, including "home", is ignored, and a null gameType would throw a
        // NullPointerException here.
        if (gameType.equals("sdk")){
            resetTabSelection();
            sdkIcon.setSelected(true);
            sdkLabel.setSelected(true);
            showFragment(2);
        }else if (gameType.equals("web")){
            resetTabSelection();
            webIcon.setSelected(true);
            webLabel.setSelected(true);
            showFragment(1);
        }
    }
}
