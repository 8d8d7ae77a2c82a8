/*
 * View callbacks that deliver recommended partition data and local game records, the latter with a
 * refresh flag.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IPostcardView extends MvpControl.IBaseView {

    void loadRecommendData(PartitionBean bean);

    void loadLocalData(boolean refresh, List<LittleGameRecord> data);
}
