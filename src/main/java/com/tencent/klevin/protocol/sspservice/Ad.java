/*
 * Holds one ad as an immutable proto3 message made of three optional nested messages (Adm,
 * Tracking and VideoExt). Builder and ProtoAdapter_Ad create, copy, encode and decode it. Decoding
 * fills a Builder tag by tag, keeps unread tags as unknown fields, and then calls build().
 * Encoding writes each non-null field under its tag, followed by those unknown fields as raw
 * bytes. equals, hashCode and the adapter all take unknown fields into account, so two values
 * parsed from inputs that differ only in unknown fields compare unequal.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;

import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

public final class Ad extends Message<Ad, Ad.Builder> {
    /**
     * The WireField annotations in other messages refer to this adapter as Ad#ADAPTER, and the
     * constructor passes it to Message so every instance serializes through it.
     */
    public static final ProtoAdapter<Ad> ADAPTER = new ProtoAdapter_Ad();

    public static final long serialVersionUID = 0L;

    /**
     * 广告物料信息
     */
    @WireField(
            tag = 1,
            adapter = "com.tencent.klevin.protocol.sspservice.Adm#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final Adm adm;

    @WireField(
            tag = 2,
            adapter = "com.tencent.klevin.protocol.sspservice.Tracking#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final Tracking tracking;

    /**
     * 视频信息
     */
    @WireField(
            tag = 3,
            adapter = "com.tencent.klevin.protocol.sspservice.VideoExt#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final VideoExt videoExt;

    /**
     * Passes ByteString.EMPTY, so a value made here carries no unknown fields. Null is accepted
     * for each nested message and means the field is absent on the wire.
     */
    public Ad(Adm adm, Tracking tracking, VideoExt videoExt) {
        this(adm, tracking, videoExt, ByteString.EMPTY);
    }

    public Ad(Adm adm, Tracking tracking, VideoExt videoExt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.adm = adm;
        this.tracking = tracking;
        this.videoExt = videoExt;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Ad)) return false;
        Ad o = (Ad) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(adm, o.adm)
                && Internal.equals(tracking, o.tracking)
                && Internal.equals(videoExt, o.videoExt);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a value whose hash really is 0 is recomputed on every call. Each step multiplies by 37
        // and adds one field's hash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (adm != null ? adm.hashCode() : 0);
            result = result * 37 + (tracking != null ? tracking.hashCode() : 0);
            result = result * 37 + (videoExt != null ? videoExt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.adm = adm;
        builder.tracking = tracking;
        builder.videoExt = videoExt;
        // Unknown fields are copied too, so newBuilder().build() keeps them. redact clears them
        // only after this copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (adm != null) builder.append(", adm=").append(adm);
        if (tracking != null) builder.append(", tracking=").append(tracking);
        if (videoExt != null) builder.append(", videoExt=").append(videoExt);
        // Each present field appends a leading ", ", and replace(0, 2, ...) swaps the first one
        // for "Ad{". With all three fields null the buffer is empty, replace clamps its end to
        // length 0, and the result is "Ad{}".
        return builder.replace(0, 2, "Ad{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Ad, Builder> {
        public Adm adm;

        public Tracking tracking;

        public VideoExt videoExt;

        public Builder() {
        }

        public Builder adm(Adm adm) {
            this.adm = adm;
            return this;
        }

        public Builder tracking(Tracking tracking) {
            this.tracking = tracking;
            return this;
        }

        public Builder videoExt(VideoExt videoExt) {
            this.videoExt = videoExt;
            return this;
        }

        @Override
        public Ad build() {
            // buildUnknownFields() returns whatever addUnknownFields gathered, for example the
            // bytes collected by decode.
            return new Ad(adm, tracking, videoExt, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Ad extends ProtoAdapter<Ad> {
        public ProtoAdapter_Ad() {
            // Registers Ad as a length-delimited proto3 message under its type URL.
            super(FieldEncoding.LENGTH_DELIMITED, Ad.class, "type.googleapis.com/com.tencent.klevin.protocol.sspservice.Ad", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(Ad value) {
            // Must match what encode writes byte for byte. Each non-null field counts its tag, its
            // length prefix and its nested size, and the unknown fields add their raw byte count.
            return (Objects.equals(value.adm, null) ? 0 : Adm.ADAPTER.encodedSizeWithTag(1, value.adm)) +
                    (Objects.equals(value.tracking, null) ? 0 : Tracking.ADAPTER.encodedSizeWithTag(2, value.tracking)) +
                    (Objects.equals(value.videoExt, null) ? 0 : VideoExt.ADAPTER.encodedSizeWithTag(3, value.videoExt)) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Ad value) throws IOException {
            if (!Objects.equals(value.adm, null)) {
                Adm.ADAPTER.encodeWithTag(writer, 1, value.adm);
            }
            if (!Objects.equals(value.tracking, null)) {
                Tracking.ADAPTER.encodeWithTag(writer, 2, value.tracking);
            }
            if (!Objects.equals(value.videoExt, null)) {
                VideoExt.ADAPTER.encodeWithTag(writer, 3, value.videoExt);
            }
            // Unknown fields are appended after the known tags, so a re-encoded message can order
            // its fields differently from the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Ad decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The value from reader.beginMessage() is handed to reader.endMessageAndGetUnknownFields() once the loop ends, and the result
            // is kept as unknown fields.
            long token = reader.beginMessage();
            // nextTag() returns -1 at the end of this message's bytes. If a tag repeats, the later
            // nested message replaces the earlier one in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.adm(Adm.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.tracking(Tracking.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.videoExt(VideoExt.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag goes to reader.readUnknownField() and decoding carries on.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Ad redact(Ad value) {
            // Redaction recurses into each present nested message through that message's own
            // adapter, then drops unknown fields so none of their bytes survive.
            Builder builder = value.newBuilder();
            if (builder.adm != null) builder.adm = Adm.ADAPTER.redact(builder.adm);
            if (builder.tracking != null) builder.tracking = Tracking.ADAPTER.redact(builder.tracking);
            if (builder.videoExt != null) builder.videoExt = VideoExt.ADAPTER.redact(builder.videoExt);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
