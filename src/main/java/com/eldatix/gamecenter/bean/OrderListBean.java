/*
 * One page of the order list: the paging fields limit, page, pages and total, plus the orders on
 * that page. Each order (ListBean) has its time, ids, order and shipping numbers, and a list of
 * goods (GoodsListBean) with a coin and money price and a shipping mode. Nothing is computed; each
 * method gets or sets one public field, and the levels nest as page, then order, then goods.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

// 订单列表数据bean
public class OrderListBean {

    /**
     * The four paging numbers are stored as received; this class does not check that page lies
     * within pages or that the list size matches limit.
     */
    public int limit;
    public int page;
    public int pages;
    public int total;
    public List<ListBean> list;

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String createTime;
        /**
         * Each order has two long ids, orderId and id, the latter declared further down with its
         * accessors; they are separate fields and nothing here keeps them equal.
         */
        public long orderId;
        public String orderSn;
        public String shipSn;
        public String shipChannel;
        public List<GoodsListBean> goodsList;

        public String getCreateTime() {
            return createTime;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getShipSn() {
            return shipSn;
        }

        public String getShipChannel() {
            return shipChannel;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setShipSn(String shipSn) {
            this.shipSn = shipSn;
        }

        public void setShipChannel(String shipChannel) {
            this.shipChannel = shipChannel;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Declared after its getter and setter, which Java allows; it is still a public instance
         * field of each order.
         */
        public long id;


        public static class GoodsListBean {

            public int exchangeType;
            /**
             * Goods ids are ints, while the order ids are long; id and goodsId are two distinct
             * int fields.
             */
            public int id;
            public String picUrl;
            public int goodsId;
            public String brief;
            /**
             * coin and money are both ints with no unit conversion here, and nothing in this class
             * ties the value of exchangeType to which of the two applies.
             */
            public int coin;
            public String goodsName;
            public int money;
            public int  shippingMode; //运送类型

            public String getBrief() {
                return brief;
            }

            public int getCoin() {
                return coin;
            }

            public int getExchangeType() {
                return exchangeType;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getId() {
                return id;
            }

            public int getMoney() {
                return money;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            public void setExchangeType(int exchangeType) {
                this.exchangeType = exchangeType;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getShippingMode() {
                return shippingMode;
            }

            public void setShippingMode(int shippingMode) {
                this.shippingMode = shippingMode;
            }
        }
    }


}
