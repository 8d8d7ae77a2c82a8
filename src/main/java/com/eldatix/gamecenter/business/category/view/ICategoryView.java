package com.eldatix.gamecenter.business.category.view;

import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

/**
 * View callbacks for the category screen, adding delivery of the loaded category list.
 */
public interface ICategoryView extends MvpControl.IBaseView {

    void getCategorySuccess(List<GameCategoryBean> categoryBeans);

}
