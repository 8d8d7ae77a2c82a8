/*
 * Holds the sign calendar reply: int counters and codes for today, tomorrow, the streak and the
 * coin totals, a list of per-day CoinBean entries and a list of MonthSignLogsBean days of the
 * month. Every field is public and is read or written directly by its get/set pair, with no
 * derived values. The nested CoinBean here differs from SingBean.CoinBean in that its day is a
 * String.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Reply of game/sign/getSignCalendar.
 */
public class SingRiliBean {

    /**
     * todaySign, tomorrowSign and isWatchVideo are int codes rather than booleans, and each is 0
     * when never set.
     */
    public int todaySign;
    public int tomorrowSign;
    /**
     * Stored as given; no sum or streak is worked out here, so coinTotal is not checked against
     * the coin list.
     */
    public int continueDays;
    public int coinTotal;
    public int todayCoin;
    public int isWatchVideo;
    /**
     * Null until set; each entry names its day as a String.
     */
    public List<CoinBean> coin;
    public List<MonthSignLogsBean> monthSignLogs;

    public int getTodaySign() {
        return todaySign;
    }

    public void setTodaySign(int todaySign) {
        this.todaySign = todaySign;
    }

    public int getTomorrowSign() {
        return tomorrowSign;
    }

    public void setTomorrowSign(int tomorrowSign) {
        this.tomorrowSign = tomorrowSign;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public void setTodayCoin(int todayCoin) {
        this.todayCoin = todayCoin;
    }

    public int getIsWatchVideo() {
        return isWatchVideo;
    }

    public void setIsWatchVideo(int isWatchVideo) {
        this.isWatchVideo = isWatchVideo;
    }

    public List<CoinBean> getCoin() {
        return coin;
    }

    public void setCoin(List<CoinBean> coin) {
        this.coin = coin;
    }

    public List<MonthSignLogsBean> getMonthSignLogs() {
        return monthSignLogs;
    }

    public void setMonthSignLogs(List<MonthSignLogsBean> monthSignLogs) {
        this.monthSignLogs = monthSignLogs;
    }

    /**
     * Coins of a sign-in day.
     */
    public static class CoinBean {

        /**
         * A String, unlike the int day of MonthSignLogsBean, so comparing the two needs a
         * conversion; for example, Integer.parseInt on "5" gives 5.
         */
        public String day;
        public int coinAmount;
        public boolean sing;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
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

    /**
     * A signed day of this month.
     */
    public static class MonthSignLogsBean {

        /**
         * An int day number; 0 when never set.
         */
        public int day;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }
}
