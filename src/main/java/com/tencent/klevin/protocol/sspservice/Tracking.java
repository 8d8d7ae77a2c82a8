/*
 * Wraps an opaque tracking record with no declared fields. Its only content is the byte string
 * passed to the constructor, and equals and hashCode compare exactly those bytes. newBuilder and
 * Builder.build copy them across unchanged, while toString prints constant text whatever they
 * hold.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * 广告监测信息。No field of it is read here; its bytes are kept as unknown fields.
 */
public final class Tracking extends Message<Tracking, Tracking.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * The codec comes from UnknownFieldsAdapter; this create hook builds a Tracking around the
     * bytes it receives.
     */
    public static final ProtoAdapter<Tracking> ADAPTER = new UnknownFieldsAdapter<Tracking>(Tracking.class) {
        @Override
        Tracking create(ByteString unknownFields) {
            return new Tracking(unknownFields);
        }
    };

    public Tracking() {
        this(ByteString.EMPTY);
    }

    public Tracking(ByteString unknownFields) {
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
        if (!(other instanceof Tracking)) return false;
        Tracking o = (Tracking) other;
        // Equality depends only on the raw bytes, so two records with the same bytes are equal.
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
        // Constant text; the stored bytes are never printed.
        return builder.append("Tracking{}").toString();
    }

    public static final class Builder extends Message.Builder<Tracking, Builder> {
        public Builder() {
        }

        @Override
        public Tracking build() {
            return new Tracking(super.buildUnknownFields());
        }
    }
}
