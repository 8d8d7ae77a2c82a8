/*
 * Abstract RecyclerView holder for one floor of a cube layout that hands data binding to a
 * presenter built by the subclass's createPresenter in the constructor. bindLayout runs the
 * onBindBefore hook, then gives the CubeContext and the layout data to the presenter. release
 * detaches the presenter, and openUri sends a Uri through UriRouter using the item view's context.
 */
package com.cmcm.cmgame.gamedata.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.cube2.CubeItemPresenter;

/**
 * 单个楼层内容的 ViewHolder 基类，数据绑定交由对应的 Presenter 处理。
 *
 */
public abstract class CubeViewHolder<T extends CubeItemPresenter> extends RecyclerView.ViewHolder  {

  /** 当前 ViewHolder 的 Presenter 对象 */
  public T presenter;

  public CubeViewHolder(@androidx.annotation.NonNull View itemView) {
    super(itemView);
    // createPresenter runs inside this constructor, before the subclass's own field initializers
    // and constructor body, so it must not rely on subclass fields.
    presenter = createPresenter();
  }

  public void openUri(Uri uri) {
    if (uri == null) {
      return;
    }
    Context context = itemView.getContext();
    if (context == null) {
      return;
    }
    // The status code from routeUri is ignored, so a Uri that no listener or handler takes is
    // dropped without notice.
    UriRouter.routeUri(context, uri);
  }

  /**
   * 绑定楼层数据，先调用 onBindBefore，再将上下文和数据交给 Presenter
   * @param layoutInfo 当前楼层的信息
   * @param cubeContext 当前面板的上下文内容
   * @param index 当前的索引位置
   */
  public void bindLayout(CubeLayoutInfo layoutInfo, CubeContext cubeContext, int index) {
    onBindBefore(layoutInfo, cubeContext, index);
    // The host is set before bindItem runs, so the presenter already has the current CubeContext
    // while it binds the floor.
    presenter.setHost(cubeContext);
    presenter.bindItem(layoutInfo, index);
  }

  public T getPresenter() {
    return presenter;
  }

  public void release() {
    presenter.onDetach();
  }

  /** 构造实际使用的 Presenter 对象 */
  public abstract T createPresenter();

  /** 绑定数据前的一些附加内容，由子类自行扩展 */
  public void onBindBefore(CubeLayoutInfo item, CubeContext cubeContext, int index) {
  }

}
