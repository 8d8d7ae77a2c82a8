/*
 * Three-page welcome pager with dot indicators. A skip label shows on the first page and a start
 * button on the last, and both lead to jumpSplash. jumpSplash stores "guide" as false, opens
 * SplashActivity, finishes, and logs a click event to Umeng and Sensors. initData only requests
 * the permissions in AppConstants.
 */
package com.eldatix.gamecenter.business.welcome.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.eldatix.gamecenter.common.AppConstants;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.yblib.R;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    public LinearLayout mLinear;
    public Button jumpBt;
    public TextView guideSkipTv;
    public final List<View> views = new ArrayList<>();
    /**
     * The page count and the dot count both come from this array, so adding an image adds one page
     * and one dot.
     */
    public final int[] guideImgIds = {R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3};

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        requestPermission(AppConstants.permissions);
    }

    @Override
    public void initView() {
        setFullView();
        getXhActionBar().setVisibility(View.GONE);
        ImmersionBar mImmersionbar = ImmersionBar.with(this);
        mImmersionbar.statusBarDarkFont(true);
        mImmersionbar.init();
        jumpBt = findViewById(R.id.guide_button);
        guideSkipTv = findViewById(R.id.guide_skip);
        mLinear = findViewById(R.id.linear);
        // mLinear must be found before initPoint runs. The dots must also exist before any page
        // change, because onPageSelected casts mLinear's children to ImageView.
        initPoint();
        ViewPager viewPager = findViewById(R.id.guide_view_pager);
        jumpBt.setOnClickListener(view -> jumpSplash());
        guideSkipTv.setOnClickListener(view -> jumpSplash());
        // One full-size View is built per image, with the image as its background. The adapter
        // reuses these same views rather than creating new ones.
        for (int guideImgId : guideImgIds) {
            View view = new View(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(guideImgId);
            views.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The pre-built view is removed here so a later instantiateItem can add it again,
                // since a View can have only one parent.
                container.removeView(views.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // With three images, the button shows only on index 2 and the skip label only on
                // index 0. The button uses INVISIBLE, so it keeps its space, while the skip label
                // uses GONE.
                boolean visible = i == guideImgIds.length-1;
                jumpBt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                guideSkipTv.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                // Because i is between 0 and length-1, mIndex equals i. Only the dot at that index
                // is enabled and all the others are disabled.
                int mIndex = i % guideImgIds.length;
                for (int j = 0; j < guideImgIds.length; j++) {
                    ImageView ivPoint = (ImageView) mLinear.getChildAt(j);
                    if (mIndex == j) {
                        ivPoint.setEnabled(true);
                    } else {
                        ivPoint.setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        views.clear();
    }

    /**
     * Adds one 20 by 10 dp dot per image, each with 10 dp of left padding. Only the first dot
     * starts enabled, so the indicator matches page 0 before any page change.
     */
    private void initPoint() {
        for (int i = 0; i < guideImgIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.guide_dot);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (SizeUtils.dp2px(20), SizeUtils.dp2px(10));
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
            }
            imageView.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
            mLinear.addView(imageView);
        }
    }

    private void jumpSplash() {
        // StoreImpl is updated before leaving. finish only schedules the activity's end, so the
        // analytics calls after it still run with this context.
        StoreImpl.getInstance().putBoolean("guide", false);
        startActivity(SplashActivity.class);
        finish();
        MobclickAgent.onEvent(this, "Welcome_page_click");
        SensorsUtils.track("Welcome_page_click");
    }
}
