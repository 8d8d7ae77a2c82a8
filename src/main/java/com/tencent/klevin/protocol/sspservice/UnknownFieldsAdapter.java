package com.tencent.klevin.protocol.sspservice;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.Syntax;

import java.io.IOException;

import okio.ByteString;

/**
 * The adapter of a message none of whose fields is read here (Device, Position, Tracking,
 * VideoExt): its bytes are kept as the message's unknown fields and written back as they came.
 */
abstract class UnknownFieldsAdapter<M extends Message<M, ?>> extends ProtoAdapter<M> {

    UnknownFieldsAdapter(Class<M> type) {
        super(FieldEncoding.LENGTH_DELIMITED, type,
                "type.googleapis.com/com.tencent.klevin.protocol.sspservice." + type.getSimpleName(), Syntax.PROTO_3, null);
    }

    /** The message holding these unknown fields. */
    abstract M create(ByteString unknownFields);

    @Override
    public int encodedSize(M value) {
        return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, M value) throws IOException {
        writer.writeBytes(value.unknownFields());
    }

    @Override
    public M decode(ProtoReader reader) throws IOException {
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
            reader.readUnknownField(tag);
        }
        return create(reader.endMessageAndGetUnknownFields(token));
    }

    @Override
    public M redact(M value) {
        return create(ByteString.EMPTY);
    }
}
