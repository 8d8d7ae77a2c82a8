/*
 * Maps the protocol's integer device-type codes to enum constants and back. fromValue returns null
 * for any code outside 0–5. The nested EnumAdapter relies on that null to report a number it
 * cannot map.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;

import com.squareup.wire.WireEnum;

public enum DeviceType implements WireEnum {
    DEVICE_UNKNOWN(0),
    PHONE_TABLET(1),
    PC(2),
    TV(3),
    PHONE(4),
    TABLET(5);

    public static final ProtoAdapter<DeviceType> ADAPTER = new ProtoAdapter_DeviceType();

    /**
     * This is the number written on the wire, so changing it breaks compatibility with already
     * encoded data.
     */
    public final int value;

    DeviceType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static DeviceType fromValue(int value) {
        switch (value) {
            case 0: return DEVICE_UNKNOWN;
            case 1: return PHONE_TABLET;
            case 2: return PC;
            case 3: return TV;
            case 4: return PHONE;
            case 5: return TABLET;
            default: return null;
        }
    }

    public static final class ProtoAdapter_DeviceType extends com.squareup.wire.EnumAdapter<DeviceType> {
        public ProtoAdapter_DeviceType() {
            // DEVICE_UNKNOWN is passed as the proto3 identity value, the one that fields using
            // this enum leave out when encoding.
            super(DeviceType.class, Syntax.PROTO_3, DEVICE_UNKNOWN);
        }

        @Override
        public DeviceType fromValue(int value) {
            // This delegates to the static switch, so adding a constant also needs a new case
            // there, or decoding reports that number as unknown.
            return DeviceType.fromValue(value);
        }
    }
}
