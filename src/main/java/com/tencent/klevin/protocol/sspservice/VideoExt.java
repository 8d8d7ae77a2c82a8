/*
 * Wraps a message whose bytes are all kept as unknown fields. ADAPTER decodes every tag into those
 * bytes through create, and encoding writes them back unchanged, so equality, hashing and the
 * builder depend on those bytes alone.
 */
package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * 视频信息。No field of it is read here; its bytes are kept as unknown fields.
 */
public final class VideoExt extends Message<VideoExt, VideoExt.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * The anonymous adapter supplies only create. The shared adapter's decode and redact both call
     * it, so a redacted copy is an instance with empty bytes.
     */
    public static final ProtoAdapter<VideoExt> ADAPTER = new UnknownFieldsAdapter<VideoExt>(VideoExt.class) {
        @Override
        VideoExt create(ByteString unknownFields) {
            return new VideoExt(unknownFields);
        }
    };

    public VideoExt() {
        this(ByteString.EMPTY);
    }

    public VideoExt(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder starts from these bytes, so build, through buildUnknownFields, gives back an
        // equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VideoExt)) return false;
        VideoExt o = (VideoExt) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where zero means not yet computed.
        // Bytes that hash to zero are therefore rehashed on every call, with the same result.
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
        // No bytes are printed, so two instances with different unknown fields print alike.
        return builder.append("VideoExt{}").toString();
    }

    public static final class Builder extends Message.Builder<VideoExt, Builder> {
        public Builder() {
        }

        @Override
        public VideoExt build() {
            return new VideoExt(super.buildUnknownFields());
        }
    }
}
