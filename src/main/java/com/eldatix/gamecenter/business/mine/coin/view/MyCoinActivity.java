/*
 * Shows the user's coin total, the days until coins expire, and a paged list of coin records with
 * pull-to-refresh and load-more. Refresh resets page to 1 and load-more advances it before
 * initData asks MyCoinPresenter for that page, and the reply comes back through
 * getCoinScheduleListSuccess or getCoinScheduleListFail. On success judgeData sets isshow to 2 on
 * the first record of each month not seen before, using singList to remember months across pages.
 * The page then replaces or extends the adapter's data, and the title bar fades in as the scroll
 * view moves.
 */
package com.eldatix.gamecenter.business.mine.coin.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.MySingAdapter;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.MySingBean;
import com.eldatix.gamecenter.business.mine.coin.presenter.MyCoinPresenter;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.utils.DensityUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CustomDecoration;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * @desc : 我的金币
 */
public class MyCoinActivity extends BaseActivity<IMyCoinView, MyCoinPresenter> implements IMyCoinView, OnRefreshListener, OnLoadMoreListener {
    public NestedScrollView mScrollview;

    public RecyclerView recyclerView;
    public TextView mysign_tv;
    public TextView mysign_tv2;//xx天后过期

    public SmartRefreshLayout mSmart_refresh;


    public MySingAdapter mAdapter;
    /**
     * One record per month seen so far; judgeData rebuilds it on refresh and extends it on
     * load-more, so initView must create it before any result arrives.
     */
    public List<MySingBean> singList;
    public List<MySingBean> mDataList=new ArrayList<>();
    /**
     * page is the page the next request asks for, starting at 1; limit is the page size, and a
     * first page shorter than limit means there is no more data.
     */
    public int page=1;
    public int limit=15;

    @Override
    public MyCoinPresenter createPresenter() {
        return new MyCoinPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        setFullView();
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.my_coin_bar);
        statusBar.init();
        getXhActionBar().setStyle(6).setLeftIcon(R.mipmap.back_black)
                .addClickListener(2, v -> finish())
                .setCenterText(getString(R.string.coin_detail))
                .setCenterTextColor(Color.WHITE)
                .setRightText(getString(R.string.coin_description))
                .addClickListener(22, v -> {
                    startActivity(new Intent(MyCoinActivity.this,ExplainActivity.class));
                })
                .setRightTextColor(Color.WHITE)
                .build();

        mScrollview=findViewById(R.id.scrollview);
        recyclerView=findViewById(R.id.recyclerView);
        mysign_tv=findViewById(R.id.mysign_tv);
        mysign_tv2=findViewById(R.id.mysign_tv2);
        mSmart_refresh=findViewById(R.id.smart_refresh);
        mSmart_refresh.setOnRefreshListener(this);
        mSmart_refresh.setOnLoadMoreListener(this);
        singList=new ArrayList<>();
        Typeface bebasFont = Typeface.createFromAsset(getAssets(), "fonts/youshebiaotihei.ttf");
        mysign_tv.setTypeface(bebasFont);

        LoginBean loginBean = UserInfoManger.get().getUserInfo();
        if(loginBean != null){
            // Totals above 99999 are capped in the label, so 123456 shows as "99999+" while 500
            // shows as "500".
            mysign_tv.setText(loginBean.getCoinTotal()>99999?"99999+":String.valueOf(loginBean.getCoinTotal()));
            // A zero expiry count hides the second label; any other count is shown followed by the
            // expiry text.
            if (loginBean.getCoinExpire()!=0){//金币过期天数
                mysign_tv2.setVisibility(View.VISIBLE);
                mysign_tv2.setText(loginBean.getCoinExpire()+ getString(R.string.tiger_coins_expire));
            }else{
                mysign_tv2.setVisibility(View.GONE);
            }
        }

        initRecycler();

        //标题栏随滚动逐渐显示
        try {
            // The bar starts fully transparent. Its alpha then follows the scroll offset, so at
            // scrollY 100 it is 100 of 255, and from 255 onwards it stays opaque.
            getXhActionBar().refreshBackgroundColor(getResources().getColor(R.color.my_coin_bar));
            getXhActionBar().setRootAlpha(0);
            mScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY < 255) {
                        getXhActionBar().setRootAlpha(scrollY);
                    } else {
                        getXhActionBar().setRootAlpha(255);
                    }
                }
            });
        }catch (NoClassDefFoundError e){
            // If the scroll-listener class cannot be loaded, the error is only printed and the
            // screen carries on without the fading bar.
            e.printStackTrace();
        }


    }

    private void initRecycler() {
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mAdapter=new MySingAdapter();
        recyclerView.setLayoutManager(manager2);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new CustomDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.coin_list_divider, DensityUtils.dp2px(0.0F)));
    }

    @Override
    public void initData() {
        // Requests whatever page the counter currently holds, so callers set page before calling.
        getPresenter().getCoinScheduleList(page,limit);
    }

    @Override
    public void getCoinScheduleListFail() {
        ToastUtils.showShort(getString(R.string.net_error));
        // Closes whichever indicator is running: when page is past 1 load-more is ended as failed,
        // otherwise the refresh is finished.
        if (page!=1){
            mSmart_refresh.finishLoadMore(false);
        }else{
            mSmart_refresh.finishRefresh();
        }
        // page is stepped back after the failure, so a failed load-more of page 3 leaves it at 2
        // and the next load-more asks for page 3 again.
        page--;
    }

    @Override
    public void getCoinScheduleListSuccess(List<MySingBean> mySingBeans) {
        mSmart_refresh.finishRefresh();
        if (page==1){//刷新
            // On the first page a null or empty result returns before anything is cleared, so the
            // records already shown stay in the adapter.
            if (mySingBeans==null){
                mSmart_refresh.finishRefreshWithNoMoreData();
                return;
            }else if (mySingBeans.size()==0){
                mSmart_refresh.finishRefreshWithNoMoreData();
                return;
            }else if (mySingBeans.size()<limit){//没有更多了
                mSmart_refresh.finishRefreshWithNoMoreData();
            }
            mDataList.clear();
        }else{//加载
            // On later pages a null or empty result ends load-more with no more data and leaves
            // the list unchanged.
            if (mySingBeans==null){
                mSmart_refresh.finishLoadMoreWithNoMoreData();
                return;
            }else if (mySingBeans.size()==0){
                mSmart_refresh.finishLoadMoreWithNoMoreData();
                return;
            }
            mSmart_refresh.finishLoadMore(true);
        }
        // judgeData flags the received records in place and returns the same list. On page 1 the
        // adapter's data is cleared before the page is added; on later pages the page is appended.
        mDataList = judgeData(page == 1, mySingBeans);
        if (page==1){
            mAdapter.getData().clear();
        }
        mAdapter.addData(mDataList);
    }

    /**
     * 判断月份
     */
    private List<MySingBean> judgeData(boolean isRefresh,List<MySingBean> pageSignInfo) {
        // Sets isshow to 2, in place, on the first record of each month in pageSignInfo that is
        // new to singList, and returns the same list; a null list passes through unchanged. The
        // TreeSet, ordered by createMonth, keeps only the first record added for each month, so
        // that record is also the first match found in the page.
        if (pageSignInfo!=null){
            if (isRefresh){//第一次加载 所以依次判断 不需要排除重复月份的问题
                Set<MySingBean> sortList = new TreeSet<>(
                        (o1, o2) -> o1.getCreateMonth().compareTo(o2.getCreateMonth()));
                sortList.addAll(pageSignInfo);
                singList.clear();
                singList.addAll(sortList);
                //查看singList 和 pageSignInfo 有没有相等的
                for (int i=0;i<singList.size();i++){
                    for(int j=0;j<pageSignInfo.size();j++){
                        if (pageSignInfo.get(j).getCreateMonth().equals(singList.get(i).getCreateMonth())) {
                            pageSignInfo.get(j).setIsshow(2);
                            singList.get(i).setIsshow(2);
                            break;
                        }
                    }
                }
            }else{
                //先去重
                Set<MySingBean> sortList = new TreeSet<>(
                        (o1, o2) -> o1.getCreateMonth().compareTo(o2.getCreateMonth()));
                sortList.addAll(pageSignInfo);
                //取出与原有月份不同的项，追加到singList尾部
                List<MySingBean> newList= new ArrayList<>(sortList);
                // Months already in singList from earlier pages are skipped, so only months first
                // seen on this page are appended.
                for (int i=0;i<newList.size();i++){
                    boolean isHas = false;
                    for (int z=0;z<singList.size();z++){
                        if (singList.get(z).getCreateMonth().equals(newList.get(i).getCreateMonth())){
                            isHas = true;
                        }
                    }
                    if (!isHas){
                        singList.add(newList.get(i));
                    }
                }

                //查看singList 和 pageSignInfo 有没有相等的
                for (int i=0;i<singList.size();i++){
                    for(int j=0;j<pageSignInfo.size();j++){
                        // The isshow != 2 test limits flagging to the months just appended. A
                        // month continued from the previous page, such as A running on into page
                        // 2, gets no flag on this page.
                        if (pageSignInfo.get(j).getCreateMonth().equals(singList.get(i).getCreateMonth()) && singList.get(i).getIsshow()!=2) {
                            pageSignInfo.get(j).setIsshow(2);
                            singList.get(i).setIsshow(2);
                            break;
                        }
                    }
                }
            }
        }
        return pageSignInfo;
    }


    @Override
    public void loadError(int code, String msg) {
        ToastUtils.showShort(R.string.net_error);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at page 1, so the success handler replaces the list instead of
        // appending.
        page=1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request; the failure handler steps it back.
        page++;
        initData();
    }
}
