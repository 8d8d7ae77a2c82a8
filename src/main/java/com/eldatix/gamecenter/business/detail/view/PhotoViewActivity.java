/*
 * Full-screen screenshot viewer: a ViewPager shows the URL list passed through newInstance,
 * starting at the given index, with a row of dots marking the current page. initView builds the
 * pager and one dot per URL; initData attaches the listener that moves the highlighted dot,
 * tracked in prePosition. The adapter's listener closes the activity.
 */
package com.eldatix.gamecenter.business.detail.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.PhotoViewAdapter;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
    public static final String IMAGE_URLS="IMAGE_URLS";
    public static final String POSITION_TAG="POSITION_TAG";
    public ViewPager viewPager;
    public PhotoViewAdapter myViewPagerAdapter;
    //表示当前手机滑屏到的页数，同时就是图标选中的位置
    public int prePosition;
    public LinearLayout points;
    public ArrayList<String> urls;
    public int position;


    public static void newInstance(Context context, ArrayList<String> urls, int position){
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(IMAGE_URLS,urls);
        intent.putExtra(POSITION_TAG,position);
        context.startActivity(intent);}


    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initView() {
        setFullView();
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.trans);
        statusBar.init();
        getXhActionBar().setVisibility(View.GONE);
        // The URL list and start index come from the extras set by newInstance; a missing index
        // defaults to 0.
        urls=getIntent().getStringArrayListExtra(IMAGE_URLS);
        position=getIntent().getIntExtra(POSITION_TAG,0);
        viewPager=findViewById(R.id.lv_game_detail_container_vp);
        myViewPagerAdapter=new PhotoViewAdapter(this,urls);
        viewPager.setAdapter(myViewPagerAdapter);
        // 设置小圆点
        points = findViewById(R.id.lv_game_detail_container_ll_points);
        for (int i = 0; i < urls.size(); i++) {
            // 位于在ViewPager下面的图片，用来显示颜色
            ImageView pointIv = new ImageView(this);
            pointIv.setBackgroundResource(R.drawable.point_normal);
            // Size and margin are raw pixels, not dp: each dot is 20 by 20 px with 10 px on its
            // left.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 10;
            pointIv.setLayoutParams(layoutParams);
            points.addView(pointIv);
        }
        // 让第一个为选中的颜色
        points.getChildAt(0).setBackgroundResource(R.drawable.point_select);
        // Dot 0 is marked even when the start index is not 0; prePosition also starts at 0, so the
        // first scroll event clears dot 0 and marks the page actually shown.
        viewPager.setCurrentItem(position);

        // Any event the adapter reports through this listener finishes the activity.
        myViewPagerAdapter.setListener(this::finish);
    }

    @Override
    public void initData() {
        // onPageScrolled fires continuously while a page moves and reports the page at the left
        // edge, so the dot follows the drag; onPageSelected and onPageScrollStateChanged are left
        // empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 获得滑动到的索引位置
                // 取余 获得索引
                int index = position%urls.size();
                // 将上一个点的颜色设置为正常的颜色
                points.getChildAt(prePosition).setBackgroundResource(R.drawable.point_normal);
                // With 3 URLs, position 2 gives index 2. The previous dot is reset before the new
                // one is marked, so exactly one dot stays highlighted even when the index has not
                // changed.
                points.getChildAt(index).setBackgroundResource(R.drawable.point_select);
                //修改完颜色之后 记录滑动到的索引位置
                prePosition = index;
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }
}
