/*
 * Holds the sign-in reply as a list of CoinBean entries, each giving an int day, a coin amount and
 * a boolean sing flag.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Reply of game/sign/signIn.
 */
public class SingBean {

    public List<CoinBean> coin;

    public List<CoinBean> getCoin() {
        return coin;
    }

    public void setCoin(List<CoinBean> coin) {
        this.coin = coin;
    }

    /**
     * Coins of a sign-in day.
     */
    public static class CoinBean {

        /**
         * Here day is an int, while SingRiliBean.CoinBean of the same shape keeps day as a String,
         * so the two classes can't be swapped for each other.
         */
        public int day;
        public int coinAmount;
        public boolean sing;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getCoinAmount() {
            return coinAmount;
        }

        public void setCoinAmount(int coinAmount) {
            this.coinAmount = coinAmount;
        }

        public boolean isSing() {
            return sing;
        }

        public void setSing(boolean sing) {
            this.sing = sing;
        }
    }
}
