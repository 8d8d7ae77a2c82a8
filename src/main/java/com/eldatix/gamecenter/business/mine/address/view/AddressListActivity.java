/*
 * Shows the user's saved addresses. The list reloads every time the screen resumes and on
 * pull-to-refresh. The integer extra "type" decides what tapping a row does: 1 posts the chosen
 * address as an AddressEvent and closes the screen, and any other value opens the editor. The edit
 * icon on a row always opens the editor. New addresses open a blank editor, capped at five in
 * total. getAddressListSuccess copies each result into models, which must stay in the same order
 * as the adapter because click positions index into models.
 */
package com.eldatix.gamecenter.business.mine.address.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.AddressListAdapter;
import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.business.mine.address.presenter.AddressPresenter;
import com.eldatix.gamecenter.common.event.AddressEvent;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity<IAddressView, AddressPresenter> implements IAddressView, View.OnClickListener, OnRefreshListener {
    public RecyclerView mRecy_address;
    public SmartRefreshLayout mSmart_refresh;
    public LinearLayout mLayout_no_data;
    public Button mBt_add_address;
    public ImageView mImv_no_data;
    public AddressListAdapter adapter;
    /**
     * Must hold the same entries, in the same order, as the adapter data, because click positions
     * are used as indices into this list.
     */
    public List<AddressRspModel> models = new ArrayList<>();
    public Intent intent;
    /**
     * 1 means pick mode, where tapping a row returns that address to the caller.
     */
    public int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.mipmap.arrow_back_icon)
                .addClickListener(2, v -> finish())
                .setCenterText(getString(R.string.address_management__title))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.white)
                .build();
        // Read before setAdapter, which passes type to the adapter constructor.
        type = getIntent().getIntExtra("type", 0);
        mLayout_no_data = findViewById(R.id.layout_no_data);
        mImv_no_data = findViewById(R.id.imv_no_data);
        mRecy_address = findViewById(R.id.recy_address);
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mBt_add_address = findViewById(R.id.bt_add_address);
        // The add button and the empty view stay hidden until the first result decides which one
        // applies.
        mBt_add_address.setVisibility(View.GONE);
        mLayout_no_data.setVisibility(View.GONE);
        mSmart_refresh.setOnRefreshListener(this);
        // The whole list comes in one request, so there is no load-more paging.
        mSmart_refresh.setEnableLoadMore(false);
        mImv_no_data.setOnClickListener(this);
        mBt_add_address.setOnClickListener(this);
        setAdapter();
    }

    private void setAdapter() {
        adapter = new AddressListAdapter(type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecy_address.setAdapter(adapter);
        mRecy_address.setLayoutManager(linearLayoutManager);
        // The edit icon is registered as a child click view, so it opens the editor even in pick
        // mode.
        adapter.addChildClickViewIds(R.id.img_editor_address);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                intent.putExtra("type", 1);
                // Passed as a Parcelable under the key that AddAddressActivity reads with
                // getParcelableExtra; type 1 selects edit mode there.
                intent.putExtra("addressRspModel", (Parcelable) models.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (type == 1){
                    // Pick mode posts the selected model to EventBus subscribers and closes
                    // without editing.
                    EventBus.getDefault().post(new AddressEvent(models.get(position)));
                    finish();
                }else {
                    intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("addressRspModel", (Parcelable) models.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state image and the add button both open a blank editor (type 0).
            case R.id.imv_no_data://新建地址
            case R.id.bt_add_address://新建地址
                if (models != null) {
                    // At most five addresses: with five or more in models, only a toast is shown.
                    if (models.size() < 5) {
                        intent = new Intent(this, AddAddressActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(getString(R.string.add_address_hint));
                    }
                }
                break;
        }
    }

    @Override
    public void loadError(int type, String msg) {
        // Stops the refresh animation on failure as well, since a pull-to-refresh call has no
        // loading overlay to hide.
        mSmart_refresh.finishRefresh();
        showErrorView(getString(R.string.error_hint), R.mipmap.load_error_icon);
    }

    @Override
    public void getAddressListSuccess(List<AddressRspModel> models) {
        // Clears first so that a null or empty result leaves no stale rows behind, keeping click
        // indices valid.
        this.models.clear();
        mSmart_refresh.finishRefresh();
        if (models != null) {
            this.models.addAll(models);
            if (this.models.size() != 0) {
                mLayout_no_data.setVisibility(View.GONE);
                mRecy_address.setVisibility(View.VISIBLE);
                mBt_add_address.setVisibility(View.VISIBLE);
                // The adapter is refilled from models in the same order, which keeps positions
                // aligned.
                adapter.getData().clear();
                adapter.addData(this.models);
            } else {
                // Zero addresses show the empty view, whose image is the only way to add one,
                // because the add button is hidden.
                mLayout_no_data.setVisibility(View.VISIBLE);
                mRecy_address.setVisibility(View.GONE);
                mBt_add_address.setVisibility(View.GONE);
            }
        } else {
            mLayout_no_data.setVisibility(View.VISIBLE);
            mRecy_address.setVisibility(View.GONE);
            mBt_add_address.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteAddressSuccess() {

    }

    @Override
    public void deleteAddressFail() {

    }

    @Override
    public void UpdateAddressSuccess() {

    }

    @Override
    public void UpdateAddressFail() {

    }

    @Override
    public void refreshData() {
        // Reloads with the loading state shown, the same as a normal entry.
        getPresenter().getAddressList(false);
    }

    @Override
    public AddressPresenter createPresenter() {
        return new AddressPresenter(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // true skips the loading overlay; the refresh animation is ended in getAddressListSuccess
        // or loadError.
        getPresenter().getAddressList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, so changes made in AddAddressActivity show up
        // without extra signalling.
        getPresenter().getAddressList(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus registration needs at least one @Subscribe
        // method in the class, and onMessageEventMainThread provides one even though it ignores
        // the event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropped after destroy; nothing else in this class uses it past that point.
        adapter = null;
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(AddressEvent message) {


    }
}
