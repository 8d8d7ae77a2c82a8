package com.eldatix.gamecenter.business.category.view;

import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

/**
 * View callbacks that add delivery of a loaded list of GameCategoryBean items.
 */
public interface IRecommendView extends MvpControl.IBaseView {

    void getListSuccess(List<GameCategoryBean> games);

}
