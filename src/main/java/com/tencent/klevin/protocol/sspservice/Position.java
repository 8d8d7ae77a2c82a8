package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;

import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

/**
 * 广告位信息。No field of it is read here; its bytes are kept as unknown fields.
 */
public final class Position extends Message<Position, Position.Builder> {
    public static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Position> ADAPTER = new ProtoAdapter_Position();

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
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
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

    public static final class ProtoAdapter_Position extends ProtoAdapter<Position> {
        public ProtoAdapter_Position() {
            super(FieldEncoding.LENGTH_DELIMITED, Position.class, "type.googleapis.com/com.tencent.klevin.protocol.sspservice.Position", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(Position value) {
            int size = 0;
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Position value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Position decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Position redact(Position value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
