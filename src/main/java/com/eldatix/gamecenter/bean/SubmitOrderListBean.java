/*
 * Builds an order to send: an address id and a list of DataBean lines, each naming a goods id and
 * a product id as Strings.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Order to submit.
 */
public class SubmitOrderListBean {

    public String addressId;
    /**
     * Null until set; the setter keeps the given list itself, so later changes to that list change
     * the order.
     */
    public List<DataBean> goodsOfSubmitOrderDtoList;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public List<DataBean> getGoodsOfSubmitOrderDtoList() {
        return goodsOfSubmitOrderDtoList;
    }

    public void setGoodsOfSubmitOrderDtoList(List<DataBean> goodsOfSubmitOrderDtoList) {
        this.goodsOfSubmitOrderDtoList = goodsOfSubmitOrderDtoList;
    }

    /**
     * A goods line of the order.
     */
    public static class DataBean {

        /**
         * The ids are Strings here, while GoodsBean.GoodsListBean and ProductListBean keep them as
         * int, so they need converting; for example, String.valueOf(12) gives "12".
         */
        public String goodsId;
        public String productId;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
