package com.eldatix.gamecenter.common.event;

import com.eldatix.gamecenter.bean.AddressRspModel;

/**
 * EventBus: an address was picked from the address list.
 */
public class AddressEvent {

    private final AddressRspModel addressRspModel;

    public AddressEvent(AddressRspModel addressRspModel) {
        this.addressRspModel = addressRspModel;
    }

    public AddressRspModel getAddressRspModel() {
        return addressRspModel;
    }
}
