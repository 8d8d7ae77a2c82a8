/*
 * Outcome callbacks that AddressPresenter calls on its view; both address screens implement every
 * one, leaving unneeded ones empty.
 */
package com.eldatix.gamecenter.business.mine.address.view;

import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IAddressView extends MvpControl.IBaseView {

    void getAddressListSuccess(List<AddressRspModel> addressRspModel);

    void deleteAddressSuccess();

    void deleteAddressFail();

    void UpdateAddressSuccess();

    void UpdateAddressFail();
}
