/*
 * Wire proto3 message for one SDK log entry, with twelve fields, a Builder and a ProtoAdapter. The
 * constructor takes every field plus the unknown bytes and rejects null for each string field, and
 * newBuilder copies them back into a Builder. ProtoAdapter_MsgItem writes only the fields that
 * differ from their defaults, in tag order, and then the unknown bytes. decode fills a fresh
 * Builder tag by tag, and build then runs the same constructor checks. equals and a cached
 * hashCode cover all fields and the unknown bytes.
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
import com.tencent.klevin.protocol.sspservice.Position;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

/**
 * 一条 SDK 日志
 */
public final class MsgItem extends Message<MsgItem, MsgItem.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * Single shared adapter; the constructor hands it to Message, so encoding and decoding of
     * every instance go through ProtoAdapter_MsgItem.
     */
    public static final ProtoAdapter<MsgItem> ADAPTER = new ProtoAdapter_MsgItem();

    /**
     * OMIT_IDENTITY marks proto3 implicit presence: an empty string or zero is the field's
     * identity value and is left off the wire, as the checks in encode show.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String module;

    /**
     * jsonName gives the camelCase key used in JSON, while the Java field keeps the proto's
     * snake_case name.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "requestId"
    )
    public final String request_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String cmd;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "resultCode"
    )
    public final String result_code;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "errMsg"
    )
    public final String err_msg;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String param;

    /**
     * INT32 is written as a varint, so a negative log_level takes ten bytes on the wire.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "logLevel"
    )
    public final int log_level;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String message;

    /**
     * Written only when non-zero, and decoding leaves 0 when the tag is absent, so a zero
     * timestamp and a missing one look the same.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "msgTimestamp"
    )
    public final long msg_timestamp;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "reportState"
    )
    public final String report_state;

    /**
     * The only field without an empty default: null means absent, and unlike the string fields the
     * constructor accepts it.
     */
    @WireField(
            tag = 11,
            adapter = "com.tencent.klevin.protocol.sspservice.Position#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final Position positions;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "costTime"
    )
    public final int cost_time;

    public MsgItem(String module, String requestId, String cmd, String resultCode, String errMsg, String param, int logLevel, String message, long msgTimestamp, String reportState, Position positions, int costTime) {
        this(module, requestId, cmd, resultCode, errMsg, param, logLevel, message, msgTimestamp, reportState, positions, costTime, ByteString.EMPTY);
    }

    public MsgItem(String module, String requestId, String cmd, String resultCode, String errMsg, String param, int logLevel, String message, long msgTimestamp, String reportState, Position positions, int costTime, ByteString unknownFields) {
        // Message keeps the adapter and the unknown bytes, which encode appends after the known
        // fields.
        super(ADAPTER, unknownFields);
        // Each string field must be non-null. A Builder starts them all as "", so build throws
        // only if a setter was given null, and the message names the proto field.
        if (module == null) {
            throw new IllegalArgumentException("module == null");
        }
        this.module = module;
        if (requestId == null) {
            throw new IllegalArgumentException("request_id == null");
        }
        this.request_id = requestId;
        if (cmd == null) {
            throw new IllegalArgumentException("cmd == null");
        }
        this.cmd = cmd;
        if (resultCode == null) {
            throw new IllegalArgumentException("result_code == null");
        }
        this.result_code = resultCode;
        if (errMsg == null) {
            throw new IllegalArgumentException("err_msg == null");
        }
        this.err_msg = errMsg;
        if (param == null) {
            throw new IllegalArgumentException("param == null");
        }
        this.param = param;
        // Numeric fields need no check; any int or long, zero and negatives included, is accepted.
        this.log_level = logLevel;
        if (message == null) {
            throw new IllegalArgumentException("message == null");
        }
        this.message = message;
        this.msg_timestamp = msgTimestamp;
        if (reportState == null) {
            throw new IllegalArgumentException("report_state == null");
        }
        this.report_state = reportState;
        // positions is stored even when null; encodedSize, encode and toString then skip it.
        this.positions = positions;
        this.cost_time = costTime;
    }

    @Override
    public Builder newBuilder() {
        // Every Builder field is overwritten and the unknown bytes are carried over, so building
        // an unchanged copy gives an equal message.
        Builder builder = new Builder();
        builder.module = module;
        builder.request_id = request_id;
        builder.cmd = cmd;
        builder.result_code = result_code;
        builder.err_msg = err_msg;
        builder.param = param;
        builder.log_level = log_level;
        builder.message = message;
        builder.msg_timestamp = msg_timestamp;
        builder.report_state = report_state;
        builder.positions = positions;
        builder.cost_time = cost_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MsgItem)) return false;
        MsgItem o = (MsgItem) other;
        // Unknown bytes are compared first, so the same fields with different unknown data are not
        // equal; boxing lets Internal.equals compare the numeric fields too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(module, o.module)
                && Internal.equals(request_id, o.request_id)
                && Internal.equals(cmd, o.cmd)
                && Internal.equals(result_code, o.result_code)
                && Internal.equals(err_msg, o.err_msg)
                && Internal.equals(param, o.param)
                && Internal.equals(Integer.valueOf(log_level), Integer.valueOf(o.log_level))
                && Internal.equals(message, o.message)
                && Internal.equals(Long.valueOf(msg_timestamp), Long.valueOf(o.msg_timestamp))
                && Internal.equals(report_state, o.report_state)
                && Internal.equals(positions, o.positions)
                && Internal.equals(Integer.valueOf(cost_time), Integer.valueOf(o.cost_time));
    }

    @Override
    public int hashCode() {
        // hashCode is a field from Message, and 0 means not yet computed. Each step multiplies the
        // running value by 37 and adds the next field's hash in tag order, starting from the
        // unknown bytes' hash; a null field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (module != null ? module.hashCode() : 0);
            result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
            result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
            result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            result = result * 37 + (param != null ? param.hashCode() : 0);
            result = result * 37 + Integer.hashCode(log_level);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + Long.hashCode(msg_timestamp);
            result = result * 37 + (report_state != null ? report_state.hashCode() : 0);
            result = result * 37 + (positions != null ? positions.hashCode() : 0);
            result = result * 37 + Integer.hashCode(cost_time);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", null fields are skipped, and strings pass through
        // Internal.sanitize before they are appended.
        if (module != null) builder.append(", module=").append(Internal.sanitize(module));
        if (request_id != null) builder.append(", request_id=").append(Internal.sanitize(request_id));
        if (cmd != null) builder.append(", cmd=").append(Internal.sanitize(cmd));
        if (result_code != null) builder.append(", result_code=").append(Internal.sanitize(result_code));
        if (err_msg != null) builder.append(", err_msg=").append(Internal.sanitize(err_msg));
        if (param != null) builder.append(", param=").append(Internal.sanitize(param));
        builder.append(", log_level=").append(log_level);
        if (message != null) builder.append(", message=").append(Internal.sanitize(message));
        builder.append(", msg_timestamp=").append(msg_timestamp);
        if (report_state != null) builder.append(", report_state=").append(Internal.sanitize(report_state));
        if (positions != null) builder.append(", positions=").append(positions);
        builder.append(", cost_time=").append(cost_time);
        // log_level is always appended, so the text always begins with ", ". Replacing those two
        // characters turns ", module=a, request_id=..." into "MsgItem{module=a, request_id=...".
        return builder.replace(0, 2, "MsgItem{").append('}').toString();
    }

    /**
     * Mutable builder whose public fields may also be set directly; build passes them to the
     * constructor, which applies the non-null string rule.
     */
    public static final class Builder extends Message.Builder<MsgItem, Builder> {
        public String module;

        public String request_id;

        public String cmd;

        public String result_code;

        public String err_msg;

        public String param;

        public int log_level;

        public String message;

        public long msg_timestamp;

        public String report_state;

        public Position positions;

        public int cost_time;

        /**
         * Every field starts at its proto3 default, so an untouched Builder builds a valid empty
         * message; positions stays null, which is its own absent state.
         */
        public Builder() {
            module = "";
            request_id = "";
            cmd = "";
            result_code = "";
            err_msg = "";
            param = "";
            log_level = 0;
            message = "";
            msg_timestamp = 0L;
            report_state = "";
            cost_time = 0;
        }

        /**
         * Setters store the value as given, null included, and return this for chaining; the
         * checks happen only in build.
         */
        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder request_id(String request_id) {
            this.request_id = request_id;
            return this;
        }

        public Builder cmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder result_code(String result_code) {
            this.result_code = result_code;
            return this;
        }

        public Builder err_msg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder param(String param) {
            this.param = param;
            return this;
        }

        public Builder log_level(int log_level) {
            this.log_level = log_level;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder msg_timestamp(long msg_timestamp) {
            this.msg_timestamp = msg_timestamp;
            return this;
        }

        public Builder report_state(String report_state) {
            this.report_state = report_state;
            return this;
        }

        public Builder positions(Position positions) {
            this.positions = positions;
            return this;
        }

        public Builder cost_time(int cost_time) {
            this.cost_time = cost_time;
            return this;
        }

        @Override
        public MsgItem build() {
            // buildUnknownFields returns the bytes gathered through addUnknownFields, or an empty
            // ByteString when none were added.
            return new MsgItem(module, request_id, cmd, result_code, err_msg, param, log_level, message, msg_timestamp, report_state, positions, cost_time, super.buildUnknownFields());
        }
    }

    /**
     * Binary codec for MsgItem. LENGTH_DELIMITED means an embedded MsgItem is written as a
     * length-prefixed byte run, and the type URL names it when packed in an Any.
     */
    public static final class ProtoAdapter_MsgItem extends ProtoAdapter<MsgItem> {
        public ProtoAdapter_MsgItem() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgItem.class, "type.googleapis.com/com.tencent.klevin.protocol.logreport.MsgItem", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(MsgItem value) {
            // The size must match what encode writes byte for byte, so both methods test the same
            // fields against the same defaults.
            int size = 0;
            // A field counts only when it differs from its default. For example, module "ab" adds
            // one tag byte, one length byte and two data bytes, four in all.
            if (!Objects.equals(value.module, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.module);
            if (!Objects.equals(value.request_id, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.request_id);
            if (!Objects.equals(value.cmd, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.cmd);
            if (!Objects.equals(value.result_code, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.result_code);
            if (!Objects.equals(value.err_msg, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.err_msg);
            if (!Objects.equals(value.param, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.param);
            // Boxing both sides lets Objects.equals test the int against 0; log_level 3 adds two
            // bytes, the tag and a one-byte varint.
            if (!Objects.equals(Integer.valueOf(value.log_level), Integer.valueOf(0))) size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.log_level);
            if (!Objects.equals(value.message, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.message);
            // A value of 1000000 needs 20 bits, so it takes a three-byte varint plus the tag byte,
            // four in all.
            if (!Objects.equals(Long.valueOf(value.msg_timestamp), Long.valueOf(0L))) size += ProtoAdapter.INT64.encodedSizeWithTag(9, value.msg_timestamp);
            if (!Objects.equals(value.report_state, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.report_state);
            // positions counts its tag, its length prefix and the nested body, and only when it is
            // non-null.
            if (!Objects.equals(value.positions, null)) size += Position.ADAPTER.encodedSizeWithTag(11, value.positions);
            if (!Objects.equals(Integer.valueOf(value.cost_time), Integer.valueOf(0))) size += ProtoAdapter.INT32.encodedSizeWithTag(12, value.cost_time);
            // Unknown bytes are already encoded, so their raw length is added as is.
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, MsgItem value) throws IOException {
            // Fields go out in ascending tag order, each skipped at its default, so a message with
            // all defaults and no unknown bytes encodes to zero bytes.
            if (!Objects.equals(value.module, "")) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.module);
            if (!Objects.equals(value.request_id, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.request_id);
            if (!Objects.equals(value.cmd, "")) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cmd);
            if (!Objects.equals(value.result_code, "")) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.result_code);
            if (!Objects.equals(value.err_msg, "")) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.err_msg);
            if (!Objects.equals(value.param, "")) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.param);
            if (!Objects.equals(Integer.valueOf(value.log_level), Integer.valueOf(0))) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.log_level);
            if (!Objects.equals(value.message, "")) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.message);
            if (!Objects.equals(Long.valueOf(value.msg_timestamp), Long.valueOf(0L))) ProtoAdapter.INT64.encodeWithTag(writer, 9, value.msg_timestamp);
            if (!Objects.equals(value.report_state, "")) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.report_state);
            if (!Objects.equals(value.positions, null)) Position.ADAPTER.encodeWithTag(writer, 11, value.positions);
            if (!Objects.equals(Integer.valueOf(value.cost_time), Integer.valueOf(0))) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.cost_time);
            // Unknown fields kept from decoding are written back unchanged after the known ones,
            // so fields this class does not know survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MsgItem decode(ProtoReader reader) throws IOException {
            // Decoding starts from a Builder's defaults, so a field absent from the bytes keeps ""
            // or 0, and positions stays null.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A tag repeated in the input
            // overwrites the builder's field, so the later value replaces the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.module(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.request_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.cmd(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.result_code(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.err_msg(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.param(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.log_level(ProtoAdapter.INT32.decode(reader).intValue()); break;
                    case 8: builder.message(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.msg_timestamp(ProtoAdapter.INT64.decode(reader).longValue()); break;
                    case 10: builder.report_state(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.positions(Position.ADAPTER.decode(reader)); break;
                    case 12: builder.cost_time(ProtoAdapter.INT32.decode(reader).intValue()); break;
                    // Unknown tags are read and kept by the reader rather than dropped, and
                    // endMessageAndGetUnknownFields hands them back below.
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // The token from beginMessage closes this message's scope. The unknown bytes go into
            // the builder before build runs the null checks.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MsgItem redact(MsgItem value) {
            // Redaction copies the message, redacts the nested positions through its own adapter
            // and removes the unknown fields. The scalar fields stay as they are, because none is
            // marked for redaction.
            Builder builder = value.newBuilder();
            if (builder.positions != null) builder.positions = Position.ADAPTER.redact(builder.positions);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
