/*
 * View callbacks for version-check and download-count results delivered by the presenter.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface IMeView extends MvpControl.IBaseView {
    void getVersionSuccess(UpDataRec rec);

    void getDownLoadNumSuccess(int num);
}
