/*
 * Defines an immutable proto3 message holding a numeric app id and three text fields, with a
 * Builder for assembling it and a ProtoAdapter for moving it to and from the wire format. The
 * Builder starts at the proto3 defaults (0 and ""), and build() passes its values to the
 * constructor, which rejects null strings. ProtoAdapter_App writes only fields that differ from
 * those defaults. encodedSize and encode apply the same checks, so the computed size matches the
 * bytes written. Unknown tags met while decoding are kept in unknownFields and written back
 * unchanged on encode.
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

public final class App extends Message<App, App.Builder> {
    public static final long serialVersionUID = 0L;

    /**
     * A single adapter instance is passed to every App through the Message constructor, so all
     * encoding of an App goes through ProtoAdapter_App.
     */
    public static final ProtoAdapter<App> ADAPTER = new ProtoAdapter_App();

    /**
     * OMIT_IDENTITY means the field is left off the wire when it holds its proto3 default: 0 here,
     * and "" for the three string fields below.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "appId"
    )
    public final long app_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "appVer"
    )
    public final String app_ver;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "appPkg"
    )
    public final String app_pkg;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "sdkVer"
    )
    public final String sdk_ver;

    /**
     * Used when building an App by hand; with ByteString.EMPTY the message carries no unknown
     * fields.
     */
    public App(long appId, String appVer, String appPkg, String sdkVer) {
        this(appId, appVer, appPkg, sdkVer, ByteString.EMPTY);
    }

    /**
     * A missing string is expressed as "" rather than null. A Builder whose setter was given null
     * therefore fails here with IllegalArgumentException when build() is called.
     */
    public App(long appId, String appVer, String appPkg, String sdkVer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = appId;
        if (appVer == null) {
            throw new IllegalArgumentException("app_ver == null");
        }
        this.app_ver = appVer;
        if (appPkg == null) {
            throw new IllegalArgumentException("app_pkg == null");
        }
        this.app_pkg = appPkg;
        if (sdkVer == null) {
            throw new IllegalArgumentException("sdk_ver == null");
        }
        this.sdk_ver = sdkVer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.app_ver = app_ver;
        builder.app_pkg = app_pkg;
        builder.sdk_ver = sdk_ver;
        // Carries unknown fields over, so an App rebuilt from its builder re-encodes the tags it
        // did not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof App)) return false;
        App o = (App) other;
        // Unknown fields take part in equality, so two Apps with the same four fields still differ
        // if one was decoded with extra tags.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(Long.valueOf(app_id), Long.valueOf(o.app_id))
                && Internal.equals(app_ver, o.app_ver)
                && Internal.equals(app_pkg, o.app_pkg)
                && Internal.equals(sdk_ver, o.sdk_ver);
    }

    @Override
    public int hashCode() {
        // The hashCode field from Message caches the result, with 0 meaning "not computed yet". A
        // hash that happens to be 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + Long.hashCode(app_id);
            result = result * 37 + (app_ver != null ? app_ver.hashCode() : 0);
            result = result * 37 + (app_pkg != null ? app_pkg.hashCode() : 0);
            result = result * 37 + (sdk_ver != null ? sdk_ver.hashCode() : 0);

            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", app_id=").append(app_id);
        if (app_ver != null) builder.append(", app_ver=").append(Internal.sanitize(app_ver));
        if (app_pkg != null) builder.append(", app_pkg=").append(Internal.sanitize(app_pkg));
        if (sdk_ver != null) builder.append(", sdk_ver=").append(Internal.sanitize(sdk_ver));
        // Every append starts with ", ", and the first two characters are then replaced with
        // "App{". For example, with app_id=5 and empty strings, ", app_id=5, app_ver=, app_pkg=,
        // sdk_ver=" becomes "App{app_id=5, app_ver=, app_pkg=, sdk_ver=}".
        return builder.replace(0, 2, "App{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<App, Builder> {
        public long app_id;

        public String app_ver;

        public String app_pkg;

        public String sdk_ver;

        /**
         * The builder starts at the same defaults that the adapter skips when encoding, so a field
         * that is never set is also never written.
         */
        public Builder() {
            app_id = 0L;
            app_ver = "";
            app_pkg = "";
            sdk_ver = "";
        }

        public Builder app_id(long app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder app_ver(String app_ver) {
            this.app_ver = app_ver;
            return this;
        }

        public Builder app_pkg(String app_pkg) {
            this.app_pkg = app_pkg;
            return this;
        }

        public Builder sdk_ver(String sdk_ver) {
            this.sdk_ver = sdk_ver;
            return this;
        }

        @Override
        public App build() {
            return new App(app_id, app_ver, app_pkg, sdk_ver, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_App extends ProtoAdapter<App> {
        public ProtoAdapter_App() {
            super(FieldEncoding.LENGTH_DELIMITED, App.class, "type.googleapis.com/com.tencent.klevin.protocol.sspservice.App", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(App value) {
            int size = 0;
            // Each check must match the one in encode, or the length prefix of an enclosing
            // message will be wrong. For example, app_id=1 adds 2 bytes (a one-byte key and a
            // one-byte varint), and app_ver="1.0" adds 5 bytes (key, length and three characters).
            if (!Objects.equals(Long.valueOf(value.app_id), Long.valueOf(0L))) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.app_id);
            if (!Objects.equals(value.app_ver, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_ver);
            if (!Objects.equals(value.app_pkg, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_pkg);
            if (!Objects.equals(value.sdk_ver, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.sdk_ver);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, App value) throws IOException {
            if (!Objects.equals(Long.valueOf(value.app_id), Long.valueOf(0L))) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.app_id);
            if (!Objects.equals(value.app_ver, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_ver);
            if (!Objects.equals(value.app_pkg, "")) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_pkg);
            if (!Objects.equals(value.sdk_ver, "")) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sdk_ver);
            // Unknown fields are appended after the known ones, as raw bytes that were already
            // tagged when they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public App decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag repeats, the later value
            // overwrites the earlier one through the builder setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.app_id(ProtoAdapter.INT64.decode(reader).longValue()); break;
                    case 2: builder.app_ver(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.app_pkg(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.sdk_ver(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // The unknown field is buffered by the reader and handed back by
                        // endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public App redact(App value) {
            // Only unknown fields are dropped, because none of the four fields is marked redacted;
            // the redacted copy keeps all known values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
