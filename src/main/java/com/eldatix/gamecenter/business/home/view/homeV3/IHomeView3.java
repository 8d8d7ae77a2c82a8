/*
 * MVP view contract with two callbacks, one receiving a HomeInfoV3 object and the other a list of
 * LittleGameRecord entries.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import com.eldatix.gamecenter.bean.HomeInfoV3;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IHomeView3 extends MvpControl.IBaseView{
    void loadHomeData(HomeInfoV3 data);
    void LoadOftenPlayLittleGame(List<LittleGameRecord> datas);
}
