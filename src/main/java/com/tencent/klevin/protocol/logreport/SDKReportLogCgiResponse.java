/*
 * Defines the log-report reply and its proto3 Wire codec: four int32 fields (code, log_level,
 * upload_num, interval_time) under tags 1 to 4. The adapter leaves out any field equal to 0 when
 * writing, and the Builder starts every field at 0, so a zero value and an absent field decode to
 * the same message. Decoding reads tag by tag into a Builder, keeps unrecognised tags as unknown
 * fields, and ends in build(). No value range is checked anywhere, so negative sentinel values
 * pass through unchanged.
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

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

/**
 * 日志上报应答: code 0 = ok; log_level -2 and upload_num, interval_time (seconds) -1 keep the current setting
 */
public final class SDKReportLogCgiResponse extends Message<SDKReportLogCgiResponse, SDKReportLogCgiResponse.Builder> {
    public static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SDKReportLogCgiResponse> ADAPTER = new ProtoAdapter_SDKReportLogCgiResponse();

    /**
     * Tag 1; a reply with code 0 carries no tag-1 bytes at all.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int code;

    /**
     * Tag 2; a negative value such as -2 is sign-extended to a 10-byte varint, so the field then
     * costs 11 bytes with its tag.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "logLevel"
    )
    public final int log_level;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "uploadNum"
    )
    public final int upload_num;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "intervalTime"
    )
    public final int interval_time;

    /**
     * Convenience form for a reply with no unknown fields.
     */
    public SDKReportLogCgiResponse(int code, int logLevel, int uploadNum, int intervalTime) {
        this(code, logLevel, uploadNum, intervalTime, ByteString.EMPTY);
    }

    /**
     * Stores the values as given, with no range check.
     */
    public SDKReportLogCgiResponse(int code, int logLevel, int uploadNum, int intervalTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.log_level = logLevel;
        this.upload_num = uploadNum;
        this.interval_time = intervalTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.log_level = log_level;
        builder.upload_num = upload_num;
        builder.interval_time = interval_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SDKReportLogCgiResponse)) return false;
        SDKReportLogCgiResponse o = (SDKReportLogCgiResponse) other;
        // Compares each int after boxing, plus the unknown-field bytes; all five must match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(Integer.valueOf(code), Integer.valueOf(o.code))
                && Internal.equals(Integer.valueOf(log_level), Integer.valueOf(o.log_level))
                && Internal.equals(Integer.valueOf(upload_num), Integer.valueOf(o.upload_num))
                && Internal.equals(Integer.valueOf(interval_time), Integer.valueOf(o.interval_time));
    }

    @Override
    public int hashCode() {
        // Cached in the superclass, where 0 means not computed yet, so a real hash of 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + Integer.hashCode(code);
            result = result * 37 + Integer.hashCode(log_level);
            result = result * 37 + Integer.hashCode(upload_num);
            result = result * 37 + Integer.hashCode(interval_time);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // All four fields always print, even when 0, and the replace below turns the leading ", "
        // into the class name, giving for example SDKReportLogCgiResponse{code=0, log_level=-2,
        // upload_num=-1, interval_time=-1}.
        builder.append(", code=").append(code);
        builder.append(", log_level=").append(log_level);
        builder.append(", upload_num=").append(upload_num);
        builder.append(", interval_time=").append(interval_time);
        return builder.replace(0, 2, "SDKReportLogCgiResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SDKReportLogCgiResponse, Builder> {
        public int code;

        public int log_level;

        public int upload_num;

        public int interval_time;

        /**
         * Zero defaults match what decode produces for omitted fields.
         */
        public Builder() {
            code = 0;
            log_level = 0;
            upload_num = 0;
            interval_time = 0;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder log_level(int log_level) {
            this.log_level = log_level;
            return this;
        }

        public Builder upload_num(int upload_num) {
            this.upload_num = upload_num;
            return this;
        }

        public Builder interval_time(int interval_time) {
            this.interval_time = interval_time;
            return this;
        }

        @Override
        public SDKReportLogCgiResponse build() {
            // Carries over unknown fields taken from newBuilder or decode.
            return new SDKReportLogCgiResponse(code, log_level, upload_num, interval_time, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SDKReportLogCgiResponse extends ProtoAdapter<SDKReportLogCgiResponse> {
        public ProtoAdapter_SDKReportLogCgiResponse() {
            // Registers a length-delimited proto3 message under this type URL.
            super(FieldEncoding.LENGTH_DELIMITED, SDKReportLogCgiResponse.class, "type.googleapis.com/com.tencent.klevin.protocol.logreport.SDKReportLogCgiResponse", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(SDKReportLogCgiResponse value) {
            int size = 0;
            if (!Objects.equals(Integer.valueOf(value.code), Integer.valueOf(0))) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.code);
            if (!Objects.equals(Integer.valueOf(value.log_level), Integer.valueOf(0))) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.log_level);
            if (!Objects.equals(Integer.valueOf(value.upload_num), Integer.valueOf(0))) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.upload_num);
            if (!Objects.equals(Integer.valueOf(value.interval_time), Integer.valueOf(0))) size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.interval_time);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, SDKReportLogCgiResponse value) throws IOException {
            // Each zero field is skipped, and unknown-field bytes are written last.
            if (!Objects.equals(Integer.valueOf(value.code), Integer.valueOf(0))) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (!Objects.equals(Integer.valueOf(value.log_level), Integer.valueOf(0))) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.log_level);
            if (!Objects.equals(Integer.valueOf(value.upload_num), Integer.valueOf(0))) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.upload_num);
            if (!Objects.equals(Integer.valueOf(value.interval_time), Integer.valueOf(0))) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.interval_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SDKReportLogCgiResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop stops at -1, the end of this message; a repeated tag overwrites the earlier
            // value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // INT32.decode returns a boxed Integer, which is unboxed here.
                    case 1: builder.code(ProtoAdapter.INT32.decode(reader).intValue()); break;
                    case 2: builder.log_level(ProtoAdapter.INT32.decode(reader).intValue()); break;
                    case 3: builder.upload_num(ProtoAdapter.INT32.decode(reader).intValue()); break;
                    case 4: builder.interval_time(ProtoAdapter.INT32.decode(reader).intValue()); break;
                    default: {
                        // Unrecognised tags are skipped and their bytes kept for the call below,
                        // which must use the token from beginMessage.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SDKReportLogCgiResponse redact(SDKReportLogCgiResponse value) {
            // No field is marked for redaction, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
