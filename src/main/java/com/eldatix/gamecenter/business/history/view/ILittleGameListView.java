/*
 * Callbacks the presenter invokes on the main thread, after lifecycle checks, to deliver record
 * pages, report a clear, and supply a recommendation row.
 */
package com.eldatix.gamecenter.business.history.view;

import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface ILittleGameListView extends MvpControl.IBaseView {
    void loadLocalGames(List<LittleGameRecord> list);
    void cleanGameRecords();
    void loadSingleRowData(PartitionBean data);

}
