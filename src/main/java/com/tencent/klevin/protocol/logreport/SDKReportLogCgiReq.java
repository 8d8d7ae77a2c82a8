/*
 * Defines the log-report request message and its Wire codec. The message holds a version string,
 * an env string, a repeated list of MsgItem records, and optional App and Device sub-messages.
 * Callers fill a Builder, whose build() runs the checking constructor.
 * ProtoAdapter_SDKReportLogCgiReq writes the fields as proto3 under tags 1 to 5 and reads them
 * back through a fresh Builder, so decoded and hand-built messages pass the same checks. Bytes
 * under tags this class doesn't know are kept in unknownFields through decode, newBuilder and
 * encode, and are dropped only by redact.
 */
package com.tencent.klevin.protocol.logreport;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;

import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import com.tencent.klevin.protocol.sspservice.App;
import com.tencent.klevin.protocol.sspservice.Device;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okio.ByteString;

/**
 * 日志上报请求
 */
public final class SDKReportLogCgiReq extends Message<SDKReportLogCgiReq, SDKReportLogCgiReq.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * Shared codec instance, also handed to the Message superclass by the constructor.
     */
    public static final ProtoAdapter<SDKReportLogCgiReq> ADAPTER = new ProtoAdapter_SDKReportLogCgiReq();

    /**
     * Tag 1; with OMIT_IDENTITY an empty string is not written, so "" and an absent field decode
     * alike.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String version;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String env;

    /**
     * Tag 3, written as one wire record per element; an empty list writes nothing.
     */
    @WireField(
            tag = 3,
            adapter = "com.tencent.klevin.protocol.logreport.MsgItem#ADAPTER",
            label = WireField.Label.REPEATED,
            jsonName = "msgItems"
    )
    public final List<MsgItem> msg_items;

    /**
     * Tag 4; may be null, and null means the field is left off the wire.
     */
    @WireField(
            tag = 4,
            adapter = "com.tencent.klevin.protocol.sspservice.App#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final App app;

    @WireField(
            tag = 5,
            adapter = "com.tencent.klevin.protocol.sspservice.Device#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final Device device;

    /**
     * Convenience form for a message with no unknown fields.
     */
    public SDKReportLogCgiReq(String version, String env, List<MsgItem> msgItems, App app, Device device) {
        this(version, env, msgItems, app, device, ByteString.EMPTY);
    }

    public SDKReportLogCgiReq(String version, String env, List<MsgItem> msgItems, App app, Device device, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // version and env must be non-null. The Builder starts both at "", so these throws are
        // reached only by an explicit null set on the Builder or passed here.
        if (version == null) {
            throw new IllegalArgumentException("version == null");
        }
        this.version = version;
        if (env == null) {
            throw new IllegalArgumentException("env == null");
        }
        this.env = env;
        // Keeps an immutable copy, so later edits to the caller's or the Builder's list don't
        // change this message.
        this.msg_items = Internal.immutableCopyOf("msg_items", msgItems);
        this.app = app;
        this.device = device;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = version;
        builder.env = env;
        // A mutable copy, so adding to builder.msg_items cannot touch this message's immutable
        // list.
        builder.msg_items = Internal.copyOf(msg_items);
        builder.app = app;
        builder.device = device;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SDKReportLogCgiReq)) return false;
        SDKReportLogCgiReq o = (SDKReportLogCgiReq) other;
        // Unknown fields count too: two requests with identical known fields but different
        // leftover bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(version, o.version)
                && Internal.equals(env, o.env)
                && msg_items.equals(o.msg_items)
                && Internal.equals(app, o.app)
                && Internal.equals(device, o.device);
    }

    @Override
    public int hashCode() {
        // Cached in the superclass field, where 0 means not yet computed, so a hash that really is
        // 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (env != null ? env.hashCode() : 0);
            result = result * 37 + msg_items.hashCode();
            result = result * 37 + (app != null ? app.hashCode() : 0);
            result = result * 37 + (device != null ? device.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry starts with ", ". Because version is never null, this first append always
        // happens, and the replace below swaps the leading ", " for the class name: version "1.0"
        // with env "" gives SDKReportLogCgiReq{version=1.0, env=}.
        if (version != null) builder.append(", version=").append(Internal.sanitize(version));
        if (env != null) builder.append(", env=").append(Internal.sanitize(env));
        if (!msg_items.isEmpty()) builder.append(", msg_items=").append(msg_items);
        if (app != null) builder.append(", app=").append(app);
        if (device != null) builder.append(", device=").append(device);
        return builder.replace(0, 2, "SDKReportLogCgiReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SDKReportLogCgiReq, Builder> {
        public String version;

        public String env;

        public List<MsgItem> msg_items;

        public App app;

        public Device device;

        /**
         * These defaults match proto3 zero values, so build() succeeds even if no setter was
         * called; app and device stay null.
         */
        public Builder() {
            version = "";
            env = "";
            msg_items = Internal.newMutableList();
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder env(String env) {
            this.env = env;
            return this;
        }

        /**
         * Rejects null elements but stores the caller's list itself; the copy is made only when
         * build() runs the constructor.
         */
        public Builder msg_items(List<MsgItem> msg_items) {
            Internal.checkElementsNotNull(msg_items);
            this.msg_items = msg_items;
            return this;
        }

        public Builder app(App app) {
            this.app = app;
            return this;
        }

        public Builder device(Device device) {
            this.device = device;
            return this;
        }

        @Override
        public SDKReportLogCgiReq build() {
            // Unknown fields gathered on the Builder, from newBuilder or decode, are attached to
            // the new message here.
            return new SDKReportLogCgiReq(version, env, msg_items, app, device, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SDKReportLogCgiReq extends ProtoAdapter<SDKReportLogCgiReq> {
        public ProtoAdapter_SDKReportLogCgiReq() {
            // Registers a length-delimited proto3 message under this type URL.
            super(FieldEncoding.LENGTH_DELIMITED, SDKReportLogCgiReq.class, "type.googleapis.com/com.tencent.klevin.protocol.logreport.SDKReportLogCgiReq", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(SDKReportLogCgiReq value) {
            int size = 0;
            if (!Objects.equals(value.version, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.version);
            if (!Objects.equals(value.env, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.env);
            size += MsgItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.msg_items);
            if (!Objects.equals(value.app, null)) size += App.ADAPTER.encodedSizeWithTag(4, value.app);
            if (!Objects.equals(value.device, null)) size += Device.ADAPTER.encodedSizeWithTag(5, value.device);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, SDKReportLogCgiReq value) throws IOException {
            if (!Objects.equals(value.version, "")) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
            if (!Objects.equals(value.env, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.env);
            // No presence check is needed here: the repeated adapter writes each element under tag
            // 3 and writes nothing for an empty list.
            MsgItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.msg_items);
            if (!Objects.equals(value.app, null)) App.ADAPTER.encodeWithTag(writer, 4, value.app);
            if (!Objects.equals(value.device, null)) Device.ADAPTER.encodeWithTag(writer, 5, value.device);
            // Unknown fields are written last, after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SDKReportLogCgiReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a single-valued tag (1, 2, 4 or 5) appears again, it overwrites the
                    // earlier value, so the last occurrence wins.
                    case 1: builder.version(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.env(ProtoAdapter.STRING.decode(reader)); break;
                    // Appends to the Builder's mutable list, so items keep their wire order.
                    case 3: builder.msg_items.add(MsgItem.ADAPTER.decode(reader)); break;
                    case 4: builder.app(App.ADAPTER.decode(reader)); break;
                    case 5: builder.device(Device.ADAPTER.decode(reader)); break;
                    default: {
                        // Skips the value and keeps its bytes for endMessageAndGetUnknownFields
                        // below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Must be given the token from beginMessage; it returns the raw bytes of the skipped
            // fields.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SDKReportLogCgiReq redact(SDKReportLogCgiReq value) {
            Builder builder = value.newBuilder();
            // Nested messages are redacted, version and env are kept unchanged, and unknown fields
            // are dropped.
            Internal.redactElements(builder.msg_items, MsgItem.ADAPTER);
            if (builder.app != null) builder.app = App.ADAPTER.redact(builder.app);
            if (builder.device != null) builder.device = Device.ADAPTER.redact(builder.device);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
