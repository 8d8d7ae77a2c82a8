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
 * 广告监测信息。No field of it is read here; its bytes are kept as unknown fields.
 */
public final class Tracking extends Message<Tracking, Tracking.Builder> {
    public static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Tracking> ADAPTER = new ProtoAdapter_Tracking();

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

    public static final class ProtoAdapter_Tracking extends ProtoAdapter<Tracking> {
        public ProtoAdapter_Tracking() {
            super(FieldEncoding.LENGTH_DELIMITED, Tracking.class, "type.googleapis.com/com.tencent.klevin.protocol.sspservice.Tracking", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(Tracking value) {
            int size = 0;
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Tracking value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Tracking decode(ProtoReader reader) throws IOException {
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
        public Tracking redact(Tracking value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
