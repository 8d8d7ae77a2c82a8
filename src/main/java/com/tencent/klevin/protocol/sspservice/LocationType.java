/*
 * Maps the integer location-type codes used by Geo's type field to enum constants. fromValue
 * returns null for codes other than 0–3. The nested adapter uses this null to signal an unknown
 * number, which Geo's decoder then keeps as an unknown field.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;

import com.squareup.wire.WireEnum;

public enum LocationType implements WireEnum {
    LOCATION_UNKNOWN(0),
    GPS_LOCATION(1),
    IP(2),
    USER_PROVIDED(3);

    public static final ProtoAdapter<LocationType> ADAPTER = new ProtoAdapter_LocationType();

    /**
     * This is the code written on the wire for the constant; renumbering it changes how existing
     * encoded data decodes.
     */
    public final int value;

    LocationType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static LocationType fromValue(int value) {
        switch (value) {
            case 0: return LOCATION_UNKNOWN;
            case 1: return GPS_LOCATION;
            case 2: return IP;
            case 3: return USER_PROVIDED;
            default: return null;
        }
    }

    public static final class ProtoAdapter_LocationType extends com.squareup.wire.EnumAdapter<LocationType> {
        public ProtoAdapter_LocationType() {
            // LOCATION_UNKNOWN is the proto3 identity value, matching the default that Geo's
            // encoder skips and its Builder starts with.
            super(LocationType.class, Syntax.PROTO_3, LOCATION_UNKNOWN);
        }

        @Override
        public LocationType fromValue(int value) {
            // This delegates to the static switch; a new constant needs a matching case there to
            // be decodable.
            return LocationType.fromValue(value);
        }
    }
}
