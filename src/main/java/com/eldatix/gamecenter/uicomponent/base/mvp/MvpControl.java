/*
 * Contracts between a presenter and its view: attach and destroy on one side, loading and error
 * callbacks on the other.
 */
package com.eldatix.gamecenter.uicomponent.base.mvp;

public interface MvpControl {

    interface IBasePresenter<V extends IBaseView> {
        void attachView(V view);

        void destroy();
    }

    interface IBaseView {
        void showLoading();

        void hideLoading();

        default void loadError(int what, String errorMsg) {
        }
    }
}
