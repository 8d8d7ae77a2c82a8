/*
 * Wraps an opaque ad-slot record with no declared fields. Its whole content is the byte string
 * handed to the constructor, and that string is all that equals and hashCode compare. newBuilder
 * and Builder.build copy it across unchanged, and toString prints constant text whatever it holds.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * 广告位信息。No field of it is read here; its bytes are kept as unknown fields.
 */
public final class Position extends Message<Position, Position.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * The codec comes from UnknownFieldsAdapter; this create hook builds a Position around the
     * bytes it receives.
     */
    public static final ProtoAdapter<Position> ADAPTER = new UnknownFieldsAdapter<Position>(Position.class) {
        @Override
        Position create(ByteString unknownFields) {
            return new Position(unknownFields);
        }
    };

    public Position() {
        this(ByteString.EMPTY);
    }

    public Position(ByteString unknownFields) {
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
        if (!(other instanceof Position)) return false;
        Position o = (Position) other;
        // Equality depends only on the raw bytes, so two positions with the same bytes are equal.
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
        return builder.append("Position{}").toString();
    }

    public static final class Builder extends Message.Builder<Position, Builder> {
        public Builder() {
        }

        @Override
        public Position build() {
            return new Position(super.buildUnknownFields());
        }
    }
}
