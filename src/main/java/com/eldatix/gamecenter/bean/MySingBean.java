/*
 * One row of the coin change list: totals gained and spent, a single change with its type, item,
 * amount and time, and the year and month of that change. It implements MultiItemEntity so a
 * multi-type list adapter can ask each row which layout to use, and the answer comes from the
 * isshow field.
 */
package com.eldatix.gamecenter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * des:签到bean
 */
public class MySingBean implements MultiItemEntity  {

    public String totalObtain;  //总获得元宝
    public String totalConsume;  //总消耗元宝
    public int changeType;//币变更类型
    public int changeItem;
    public String  createTime;//创建时间
    public int isshow =1;//列表条目类型，由 getItemType 返回

    /**
     * Year and month are kept as separate Strings alongside createTime; this class does not split
     * or check any of them.
     */
    public String createMonth;
    public String createYear;

    public int coinCount;  //币数量
    public int getChangeItem() {
        return changeItem;
    }

    public int getChangeType() {
        return changeType;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public String getCreateMonth() {
        return createMonth;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateYear() {
        return createYear;
    }

    public int getIsshow() {
        return isshow;
    }

    public String getTotalConsume() {
        return totalConsume;
    }

    public String getTotalObtain() {
        return totalObtain;
    }

    public void setChangeItem(int changeItem) {
        this.changeItem = changeItem;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setCreateMonth(String createMonth) {
        this.createMonth = createMonth;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setTotalConsume(String totalConsume) {
        this.totalConsume = totalConsume;
    }

    public void setTotalObtain(String totalObtain) {
        this.totalObtain = totalObtain;
    }

    /**
     * Returns isshow directly, so setIsshow changes which view type the adapter uses for this row.
     * A row that is never set keeps type 1, and each value used needs a matching layout registered
     * in the adapter.
     */
    @Override
    public int getItemType() {
        return isshow;
    }
}
