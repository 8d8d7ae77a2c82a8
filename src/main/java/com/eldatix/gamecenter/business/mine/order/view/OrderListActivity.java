/*
 * Shows the user's orders in a pull-to-refresh, load-more list and pops up a shipping-info dialog
 * whose two values can be copied to the clipboard. initView wires the views, the adapter and the
 * dialog. initData asks the presenter for the page held in page, and the refresh and load-more
 * listeners set page before calling it. Results come back through getOrderListSuccess, which
 * replaces the list for page 1 and appends otherwise, and through loadError, which closes the
 * pending refresh or load-more and steps page back. page is the only paging state, and all these
 * methods share it.
 */
package com.eldatix.gamecenter.business.mine.order.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.OrderAdapter;
import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.business.mine.order.presenter.OrderListPresenter;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

public class OrderListActivity extends BaseActivity<IOrderListView, OrderListPresenter> implements IOrderListView, OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout mSmart_refresh;
    public LinearLayout mLayout_no_data;
    public RecyclerView mRv_order;

    public OrderAdapter orderAdapter;
    /**
     * page is the page to request next: 1 means a refresh that replaces the list, and higher
     * values append. limit is the page size sent with every request and the threshold for spotting
     * a short first page.
     */
    public int page = 1;
    public int limit = 15;

    /**
     * One dialog is built in initDialog and reused for every item; its text views are refilled
     * before each show.
     */
    public Dialog mDialog;
    public TextView dialog_tv_shipChannel,dialog_tv_shipSn;
    public ImageView dialog_imv_close,dialog_imv_shipChannel_copy,dialog_imv_shipSn_copy;


    /**
     * Must run before any item click, since the child-click listener writes into these text views
     * and shows mDialog.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.loadingDialogStyle);
        LinearLayout dialog_layout_root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ship, null);

        dialog_tv_shipChannel = dialog_layout_root.findViewById(R.id.dialog_tv_shipChannel);
        dialog_tv_shipSn = dialog_layout_root.findViewById(R.id.dialog_tv_shipSn);

        dialog_imv_shipChannel_copy = dialog_layout_root.findViewById(R.id.dialog_imv_shipChannel_copy);
        dialog_imv_shipSn_copy = dialog_layout_root.findViewById(R.id.dialog_imv_shipSn_copy);

        dialog_imv_close = dialog_layout_root.findViewById(R.id.dialog_imv_close);
        dialog_imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        dialog_imv_shipChannel_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the channel text view currently holds, which may be the
                // not-set-up placeholder.
                ClipboardManager clipboard = (ClipboardManager)
                        OrderListActivity.this.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, dialog_tv_shipChannel.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShort(getString(R.string.copy_success));
            }
        });
        dialog_imv_shipSn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        OrderListActivity.this.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, dialog_tv_shipSn.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShort(getString(R.string.copy_success));
            }
        });

        mDialog.setContentView(dialog_layout_root);

        // Centers the dialog and sets window alpha to 0.9 so it is slightly translucent; touches
        // outside do not close it, leaving the close icon to dismiss it.
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void setAdapter() {
        orderAdapter = new OrderAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv_order.setLayoutManager(manager);

        // Only views registered here trigger the child-click listener, so the ship-info text is
        // the one clickable child.
        orderAdapter.addChildClickViewIds(R.id.item_tv_shipInfo);
        orderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.item_tv_shipInfo:
                        // Empty channel or ship-number strings are shown as the not-set-up text
                        // instead of a blank field.
                        OrderListBean.ListBean item = (OrderListBean.ListBean) adapter.getData().get(position);
                        dialog_tv_shipChannel.setText(item.getShipChannel().isEmpty() ? OrderListActivity.this.getString(R.string.not_set_up) : item.getShipChannel());
                        dialog_tv_shipSn.setText(item.getShipSn().isEmpty() ? OrderListActivity.this.getString(R.string.not_set_up) : item.getShipSn());
                        mDialog.show();
                        break;
                }

            }
        });
        mRv_order.setAdapter(orderAdapter);
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void getOrderListSuccess(OrderListBean result) {
        // finishRefresh runs for every result, whichever page was requested, before the
        // page-specific handling below.
        mSmart_refresh.finishRefresh();
        if (result != null) {
            // Example with limit 15: a first page of 8 rows marks no more data but still shows
            // them. 15 rows leave load-more enabled. A null or empty list shows the no-data layout
            // and returns without touching the adapter.
            if (page == 1) {
                if (result.getList() == null) {
                    mSmart_refresh.finishRefreshWithNoMoreData();
                    mLayout_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                if (result.getList().size() == 0) {
                    mSmart_refresh.finishRefreshWithNoMoreData();
                    mLayout_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                if (result.getList().size()<limit) {
                    mSmart_refresh.finishRefreshWithNoMoreData();
                }
                mLayout_no_data.setVisibility(View.GONE);
                // Clearing before addData makes a refresh replace the old rows instead of
                // appending to them.
                orderAdapter.getData().clear();
            } else {
                // For later pages, only a null or empty list ends loading with no more data. A
                // short non-empty page finishes normally, so the end is detected on the following
                // request.
                if (result.getList() == null) {
                    mSmart_refresh.finishLoadMoreWithNoMoreData();
                    return;
                }
                if (result.getList().size() == 0) {
                    mSmart_refresh.finishLoadMoreWithNoMoreData();
                    return;
                }
                mSmart_refresh.finishLoadMore(true);
            }
            orderAdapter.addData(result.getList());
        } else {
            // A null bean is handled like a failure: the load-more is closed as failed and page is
            // stepped back, undoing the increment from onLoadMore.
            ToastUtils.showShort(getString(R.string.server_data_error));
            if (page != 1) {
                mSmart_refresh.finishLoadMore(false);
            }
            page--;
        }
    }

    @Override
    public void initData() {
        getPresenter().getAddressList(page, limit);
    }

    @Override
    public void refreshData() {
        page = 1;
        initData();
    }

    @Override
    public void initView() {
        getXhActionBar().setStyle(6)
                .setLeftIcon(R.mipmap.ic_btn_back)
                .addClickListener(2, view -> {
                    finish();
                })
                .setCenterText(getString(R.string.order_management))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.white)
                .build();
        // mRv_order must be found before setAdapter, which attaches the layout manager and adapter
        // to it.
        mSmart_refresh = findViewById(R.id.mSmart_refresh);
        mLayout_no_data = findViewById(R.id.mLayout_no_data);
        mRv_order = findViewById(R.id.mRv_order);

        mLayout_no_data.setVisibility(View.GONE);
        mSmart_refresh.setOnRefreshListener(this);
        mSmart_refresh.setOnLoadMoreListener(this);
        setAdapter();
        initDialog();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request; loadError and a null result step it back, so a
        // retry asks for the same page.
        page++;
        initData();

    }

    @Override
    public void loadError(int code, String errorMsg) {
        // A failed load-more only closes the footer as failed. A failed first page also closes the
        // header and replaces the content with the error view.
        if (page!=1){
            mSmart_refresh.finishLoadMore(false);
        }else {
            mSmart_refresh.finishRefresh();
            showErrorView(getString(R.string.data_load_error), R.mipmap.error_view_no_network);
        }
        page--;
    }


}
