/*
 * Holds the goods list reply as plain data: GoodsBean wraps a list of GoodsListBean items, and
 * each item carries display texts, picture addresses, flags, numeric amounts and a list of
 * ProductListBean entries. Nothing here is computed. Each field is public and also has a get/set
 * pair that reads or writes it directly, so both routes see the same value. ProductListBean is
 * declared inside GoodsListBean, so its full name is GoodsBean.GoodsListBean.ProductListBean.
 */
package com.eldatix.gamecenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of game/goods/getGoodsList.
 */
public class GoodsBean {

    /**
     * Stays null until set, and the getter hands back the same list object, so changes made to
     * that list show in this bean.
     */
    public List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * A goods item of the coin shop.
     */
    public static class GoodsListBean implements Serializable {

        /**
         * Each item keeps two separate int ids; id and goodsId are set and read independently, and
         * an unset one stays 0.
         */
        public int id;
        public int goodsId;
        public String goodsName;
        public String picUrl;
        public String brief;
        public String detail;
        public String conversionInstruction;
        /**
         * Read through isIsHot, the accessor name formed from is plus the field name isHot; false
         * until set.
         */
        public boolean isHot;
        public int shippingMode;
        /**
         * These int amounts and codes stay 0 when never set, so a real 0 can't be told apart from
         * a missing value.
         */
        public int coin;
        public int conversionNum;
        public int exchangeStatus;
        /**
         * Both lists stay null until set, so check for null before iterating them.
         */
        public List<String> gallery;
        public List<ProductListBean> productList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getConversionInstruction() {
            return conversionInstruction;
        }

        public void setConversionInstruction(String conversionInstruction) {
            this.conversionInstruction = conversionInstruction;
        }

        public boolean isIsHot() {
            return isHot;
        }

        public void setIsHot(boolean isHot) {
            this.isHot = isHot;
        }

        public int getShippingMode() {
            return shippingMode;
        }

        public void setShippingMode(int shippingMode) {
            this.shippingMode = shippingMode;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getConversionNum() {
            return conversionNum;
        }

        public void setConversionNum(int conversionNum) {
            this.conversionNum = conversionNum;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public void setExchangeStatus(int exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public void setGallery(List<String> gallery) {
            this.gallery = gallery;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

    /**
     * A model of the goods.
     */
    public static class ProductListBean implements Serializable {

        /**
         * The only field of a product entry; 0 until set.
         */
        public int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
    }
}
