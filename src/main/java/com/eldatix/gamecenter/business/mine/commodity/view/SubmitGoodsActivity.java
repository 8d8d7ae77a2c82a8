/*
 * Confirms an exchange order for the single goods item received in the intent. It lists that item
 * with quantity 1, fetches the user's addresses through SubmitGoodsPresenter and shows the default
 * or the first one, then submits an order built from the chosen address id and the item's first
 * product. address_id is the shared state: showAddressData sets it from the presenter's list or
 * from an AddressEvent posted on the EventBus, and the submit listener refuses to go on while it
 * is -1. The submit button stays disabled while a request is in flight; submitOrderFail re-enables
 * it, and submitOrderSuccess opens OrderListActivity and closes this screen.
 */
package com.eldatix.gamecenter.business.mine.commodity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.bean.SubmitOrderListBean;
import com.eldatix.gamecenter.business.mine.address.view.AddressListActivity;
import com.eldatix.gamecenter.business.mine.commodity.presenter.SubmitGoodsPresenter;
import com.eldatix.gamecenter.business.mine.order.view.OrderListActivity;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.event.AddressEvent;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.ListViewForScrollView;
import com.zhy.base.adapter.ViewHolder;

import lib.ui.list.adapter.UniversalAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitGoodsActivity extends BaseActivity<ISubmitGoodsView, SubmitGoodsPresenter> implements ISubmitGoodsView {

    public TextView mTv_submit_name;
    public TextView mTv_submit_phone;
    public TextView mTv_submit_address;
    public TextView mTv_no_address;
    public LinearLayout mLayout_address;
    public LinearLayout mLayout_address_detail;

    public TextView mTv_goods_price;
    public ListViewForScrollView mLv_goods;
    /**
     * Backing list for the adapter; it holds at most the single goodsListBean.
     */
    public List<GoodsBean.GoodsListBean> goodsListBeans;
    public UniversalAdapter<GoodsBean.GoodsListBean> universalAdaper;
    public GoodsBean.GoodsListBean goodsListBean;
    public Button mBt_commodity_exchange;
    /**
     * The last address list delivered by the presenter, cleared on each delivery.
     */
    public List<AddressRspModel> models = new ArrayList<AddressRspModel>();

    /**
     * -1 means no address is shown yet; otherwise it is the id of the address on screen, sent with
     * the order.
     */
    public int address_id = -1;
    /**
     * Becomes true once a delivered list has a default address; while it is true,
     * getDetaultAddressSuccess skips its first-entry fallback.
     */
    public boolean is_default = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_goods;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so that AddressEvent posts stop reaching this
        // activity once it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.mipmap.back_white)
                .addClickListener(2, v -> finish())
                .setCenterText(getString(R.string.fill_in_submission))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.white)
                .build();

        // Same extra key that CommodityExchangeActivity puts; null leaves the goods list empty.
        goodsListBean = (GoodsBean.GoodsListBean) getIntent().getSerializableExtra("goodsListBean");
        mLayout_address = (LinearLayout) findViewById(R.id.mLayout_address);
        mTv_submit_name = (TextView) findViewById(R.id.mTv_submit_name);
        mTv_submit_phone = (TextView) findViewById(R.id.mTv_submit_phone);
        mTv_submit_address = (TextView) findViewById(R.id.mTv_submit_address);
        mLv_goods = (ListViewForScrollView) findViewById(R.id.mLv_goods);
        mBt_commodity_exchange = (Button) findViewById(R.id.mBt_commodity_exchange);
        mLayout_address_detail = (LinearLayout) findViewById(R.id.mLayout_address_detail);
        mTv_no_address = (TextView) findViewById(R.id.mTv_no_address);
        mTv_goods_price = (TextView) findViewById(R.id.mTv_goods_price);

        // Until showAddressData runs, only the no-address hint is visible.
        mLayout_address_detail.setVisibility(View.GONE);
        mTv_no_address.setVisibility(View.VISIBLE);

        initAdpter();
        addListener();
    }

    @Override
    public void initData() {
        // Results come back through getDetaultAddressSuccess, or through loadError on failure.
        getPresenter().getAddressList();
    }

    private void initAdpter() {
        goodsListBeans = new ArrayList<>();
        if (goodsListBean != null) {
            goodsListBeans.add(goodsListBean);
            // Without a bean the price text keeps its layout value.
            mTv_goods_price.setText(goodsListBean.getCoin() + "");
        }
        universalAdaper = new UniversalAdapter<GoodsBean.GoodsListBean>(this, goodsListBeans, R.layout.item_goods) {

            @Override
            public void convert(ViewHolder holder, GoodsBean.GoodsListBean goodsBean) {
                ImageView mIv_img = holder.getView(R.id.mIv_img);
                GlideApp.with(SubmitGoodsActivity.this)
                        .load(goodsBean.getPicUrl())
                        .placeholder(R.drawable.soft_default_img)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                        .override(SizeUtils.dp2px(85), SizeUtils.dp2px(110))
                        .into(mIv_img);

                holder.setText(R.id.mTv_goods_name, goodsBean.getGoodsName());
                // Quantity is always shown as 1; the order built on submit sends no quantity, only
                // goods and product ids.
                holder.setText(R.id.mTv_goods_num, "1");
                holder.setText(R.id.mTv_goods_now_price, goodsBean.getCoin()+"");

            }

        };
        mLv_goods.setAdapter(universalAdaper);
    }

    @Override
    public SubmitGoodsPresenter createPresenter() {
        return new SubmitGoodsPresenter(this);
    }


    @Override
    public void loadError(int changeType, String message) {
        // Every load error gets the same toast; changeType and message are not used.
        ToastUtils.showShort(R.string.mine_load_erro);
    }

    @Override
    public void getDetaultAddressSuccess(List<AddressRspModel> data) {
        // Clearing first makes each delivery replace the previous list instead of appending to it.
        models.clear();
        if (data != null) {
            models.addAll(data);
            // Every entry marked default is shown in turn, so with several defaults the last one
            // stays on screen; defaults at index 1 and 3 leave index 3 shown.
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).isIsDefault()) {
                    //设置默认地址
                    showAddressData(models.get(i));
                    is_default = true;
                }
            }
            // With no default the first entry is used; an empty or null list leaves the current
            // display and address_id unchanged.
            if (!is_default) {
                if (models.size() > 0) {
                    showAddressData(models.get(0));
                }
            }

        }
    }

    private void showAddressData(AddressRspModel model) {
        address_id = model.getId();
        mTv_submit_name.setText(model.getName());
        mTv_submit_phone.setText(model.getTel());
        // The parts are joined with no separator, in province, city, county, detail order.
        mTv_submit_address.setText(model.getProvince() + model.getCity() + model.getCounty() + model.getAddressDetail());
        mLayout_address_detail.setVisibility(View.VISIBLE);
        mTv_no_address.setVisibility(View.GONE);
    }

    private void addListener() {
        mLayout_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubmitGoodsActivity.this, AddressListActivity.class);
                // The list screen is started without asking for a result, so a newly picked
                // address reaches this screen only through the AddressEvent subscriber below.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        mBt_commodity_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (address_id == -1) {
                    //没有地址
                    ToastUtils.showShort(R.string.address_null_tip);
                } else {
                    // Disabled before validation to block repeat taps; once an order is sent it
                    // stays disabled until the presenter reports back, and each rejected path
                    // falls through to the re-enable below.
                    mBt_commodity_exchange.setEnabled(false);
                    if (goodsListBean != null) {
                        if(goodsListBean.getProductList()!=null&&goodsListBean.getProductList().size()>0){
                            SubmitOrderListBean submitOrderListBean = new SubmitOrderListBean();
                            submitOrderListBean.setAddressId(address_id+"");//收货地址ID
                            SubmitOrderListBean.DataBean goodsOfSubmitOrderDto = new SubmitOrderListBean.DataBean();
                            goodsOfSubmitOrderDto.setGoodsId(goodsListBean.getGoodsId()+"");//商品ID
                            // Only the first product in the list is ordered; all ids are sent as
                            // strings.
                            goodsOfSubmitOrderDto.setProductId(goodsListBean.getProductList().get(0).getId()+"");//商品型号ID
                            List<SubmitOrderListBean.DataBean>  list= new ArrayList<>();
                            list.add(goodsOfSubmitOrderDto);
                            submitOrderListBean.setGoodsOfSubmitOrderDtoList(list);
                            getPresenter().submitOrder(submitOrderListBean);
                            // Returning here skips the re-enable, so the button stays off during
                            // the request.
                            return;
                        }else {
                            ToastUtils.showShort(R.string.no_size_goods);
                        }

                    }else {
                        ToastUtils.showShort(R.string.order_erro);
                    }
                    mBt_commodity_exchange.setEnabled(true);
                }

            }
        });
    }


    @Override
    public void submitOrderSuccess(OrderListBean.ListBean data) {
        Intent intent = new Intent(SubmitGoodsActivity.this, OrderListActivity.class);
        startActivity(intent);
        finish();

        mBt_commodity_exchange.setEnabled(true);

    }

    @Override
    public void submitOrderFail() {
        // Re-enabling lets the user retry after a failed submission.
        mBt_commodity_exchange.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(AddressEvent event) {
        showAddressData(event.getAddressRspModel());

    }
}
