/*
 * Groups one standalone PartitionBean with a list of PartitionBean columns; both stay null until
 * set and are reached through public fields or plain get/set pairs.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Reply of home/playfast.
 */
public class HomeInfoV3 {

    public PartitionBean negativeOneScreen;
    public List<PartitionBean> columnList;

    public PartitionBean getNegativeOneScreen() {
        return negativeOneScreen;
    }

    public void setNegativeOneScreen(PartitionBean negativeOneScreen) {
        this.negativeOneScreen = negativeOneScreen;
    }

    public List<PartitionBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<PartitionBean> columnList) {
        this.columnList = columnList;
    }
}
