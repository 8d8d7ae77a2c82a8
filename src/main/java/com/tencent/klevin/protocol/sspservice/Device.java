/*
 * Wraps an opaque device record. The message declares no fields; its whole content is the byte
 * string passed to the constructor. Equality and hashing compare those bytes, and newBuilder and
 * Builder.build carry them across. toString prints fixed text whatever the bytes hold.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * 设备信息。No field of it is read here; its bytes are kept as unknown fields.
 */
public final class Device extends Message<Device, Device.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * The codec comes from UnknownFieldsAdapter; this create hook wraps the bytes it is given in a
     * new Device.
     */
    public static final ProtoAdapter<Device> ADAPTER = new UnknownFieldsAdapter<Device>(Device.class) {
        @Override
        Device create(ByteString unknownFields) {
            return new Device(unknownFields);
        }
    };

    public Device() {
        this(ByteString.EMPTY);
    }

    public Device(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Device)) return false;
        Device o = (Device) other;
        // Two devices are equal exactly when their raw bytes match.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        // 0 means not yet cached, so a real hash of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Fixed text; the stored bytes never appear in it.
        return builder.append("Device{}").toString();
    }

    public static final class Builder extends Message.Builder<Device, Builder> {
        public Builder() {
        }

        @Override
        public Device build() {
            return new Device(super.buildUnknownFields());
        }
    }
}
