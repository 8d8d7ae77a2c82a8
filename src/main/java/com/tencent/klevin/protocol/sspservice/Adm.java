/*
 * Carries an ad's material as an immutable proto3 message of one int64 and eight strings, created
 * through Builder and read and written by ProtoAdapter_Adm. Builder starts every field at its
 * proto3 default (0 or the empty string). When sizing or encoding, the adapter skips any field
 * still at that default, so an absent field and a default field look the same on the wire.
 * Decoding starts from those defaults, overwrites each field whose tag appears, and keeps
 * unrecognised tags as unknown fields. The constructor rejects null for every string, so the empty
 * string, not null, is what stands for absent.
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

public final class Adm extends Message<Adm, Adm.Builder> {
    public static final ProtoAdapter<Adm> ADAPTER = new ProtoAdapter_Adm();

    public static final long serialVersionUID = 0L;

    /**
     * Written as a plain int64 varint. Any value other than 0 is encoded, and a negative value
     * takes ten bytes after its tag.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final long template;

    /**
     * 创意内容
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "creativeContent"
    )
    public final String creative_content;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "landingPage"
    )
    public final String landing_page;

    /**
     * Deeplink地址
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "deepLinkUrl"
    )
    public final String deep_link_url;

    /**
     * 下载地址
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "downloadUrl"
    )
    public final String download_url;

    /**
     * apk md5
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "apkMd5"
    )
    public final String apk_md5;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "appName"
    )
    public final String app_name;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "appIconUrl"
    )
    public final String app_icon_url;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "packageName"
    )
    public final String package_name;

    /**
     * Delegates with ByteString.EMPTY, so it applies the same null checks and carries no unknown
     * fields.
     */
    public Adm(long template, String creative_content, String landing_page, String deep_link_url, String download_url, String apk_md5, String app_name, String app_icon_url, String package_name) {
        this(template, creative_content, landing_page, deep_link_url, download_url, apk_md5, app_name, app_icon_url, package_name, ByteString.EMPTY);
    }

    /**
     * Each string is checked just before it is stored, in declaration order, so the exception
     * names the first null argument met. template is stored first and, being a primitive, cannot
     * be null.
     */
    public Adm(long template, String creative_content, String landing_page, String deep_link_url, String download_url, String apk_md5, String app_name, String app_icon_url, String package_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.template = template;
        if (creative_content == null) {
            throw new IllegalArgumentException("creative_content == null");
        }
        this.creative_content = creative_content;
        if (landing_page == null) {
            throw new IllegalArgumentException("landing_page == null");
        }
        this.landing_page = landing_page;
        if (deep_link_url == null) {
            throw new IllegalArgumentException("deep_link_url == null");
        }
        this.deep_link_url = deep_link_url;
        if (download_url == null) {
            throw new IllegalArgumentException("download_url == null");
        }
        this.download_url = download_url;
        if (apk_md5 == null) {
            throw new IllegalArgumentException("apk_md5 == null");
        }
        this.apk_md5 = apk_md5;
        if (app_name == null) {
            throw new IllegalArgumentException("app_name == null");
        }
        this.app_name = app_name;
        if (app_icon_url == null) {
            throw new IllegalArgumentException("app_icon_url == null");
        }
        this.app_icon_url = app_icon_url;
        if (package_name == null) {
            throw new IllegalArgumentException("package_name == null");
        }
        this.package_name = package_name;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Adm)) return false;
        Adm o = (Adm) other;
        // template is boxed into Long only so it can share Internal.equals with the other fields.
        // The comparison is still by value.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(Long.valueOf(template), Long.valueOf(o.template))
                && Internal.equals(creative_content, o.creative_content)
                && Internal.equals(landing_page, o.landing_page)
                && Internal.equals(deep_link_url, o.deep_link_url)
                && Internal.equals(download_url, o.download_url)
                && Internal.equals(apk_md5, o.apk_md5)
                && Internal.equals(app_name, o.app_name)
                && Internal.equals(app_icon_url, o.app_icon_url)
                && Internal.equals(package_name, o.package_name);
    }

    @Override
    public int hashCode() {
        // Uses the same lazy scheme as Ad, where 0 in the inherited cache means recompute.
        // Long.hashCode folds the two 32-bit halves of template together. The null branches count
        // as 0, but the constructor never lets a string field be null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + Long.hashCode(template);
            result = result * 37 + (creative_content != null ? creative_content.hashCode() : 0);
            result = result * 37 + (landing_page != null ? landing_page.hashCode() : 0);
            result = result * 37 + (deep_link_url != null ? deep_link_url.hashCode() : 0);
            result = result * 37 + (download_url != null ? download_url.hashCode() : 0);
            result = result * 37 + (apk_md5 != null ? apk_md5.hashCode() : 0);
            result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
            result = result * 37 + (app_icon_url != null ? app_icon_url.hashCode() : 0);
            result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        // Copies all nine fields and the unknown fields, so newBuilder().build() yields an equal
        // value.
        Builder builder = new Builder();
        builder.template = template;
        builder.creative_content = creative_content;
        builder.landing_page = landing_page;
        builder.deep_link_url = deep_link_url;
        builder.download_url = download_url;
        builder.apk_md5 = apk_md5;
        builder.app_name = app_name;
        builder.app_icon_url = app_icon_url;
        builder.package_name = package_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // template is appended even when it is 0, so the buffer is never empty and replace(0, 2,
        // "Adm{") always swaps out a real leading ", ".
        builder.append(", template=").append(template);
        // Each string passes through Internal.sanitize before it is appended. These null checks
        // always pass, because the constructor forbids null.
        if (creative_content != null) builder.append(", creative_content=").append(Internal.sanitize(creative_content));
        if (landing_page != null) builder.append(", landing_page=").append(Internal.sanitize(landing_page));
        if (deep_link_url != null) builder.append(", deep_link_url=").append(Internal.sanitize(deep_link_url));
        if (download_url != null) builder.append(", download_url=").append(Internal.sanitize(download_url));
        if (apk_md5 != null) builder.append(", apk_md5=").append(Internal.sanitize(apk_md5));
        if (app_name != null) builder.append(", app_name=").append(Internal.sanitize(app_name));
        if (app_icon_url != null) builder.append(", app_icon_url=").append(Internal.sanitize(app_icon_url));
        if (package_name != null) builder.append(", package_name=").append(Internal.sanitize(package_name));
        return builder.replace(0, 2, "Adm{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Adm, Builder> {
        public long template;

        public String creative_content;

        public String landing_page;

        public String deep_link_url;

        public String download_url;

        public String apk_md5;

        public String app_name;

        public String app_icon_url;

        public String package_name;

        /**
         * Starting every field at its proto3 default lets build() succeed when no setter has been
         * called. decode relies on this when a tag is absent from the input.
         */
        public Builder() {
            this.template = 0L;
            this.creative_content = "";
            this.landing_page = "";
            this.deep_link_url = "";
            this.download_url = "";
            this.apk_md5 = "";
            this.app_name = "";
            this.app_icon_url = "";
            this.package_name = "";
        }

        public Builder template(long template) {
            this.template = template;
            return this;
        }

        /**
         * The string setters accept null, but build() then throws IllegalArgumentException from
         * the Adm constructor, naming the first null field.
         */
        public Builder creative_content(String creative_content) {
            this.creative_content = creative_content;
            return this;
        }

        public Builder landing_page(String landing_page) {
            this.landing_page = landing_page;
            return this;
        }

        public Builder deep_link_url(String deep_link_url) {
            this.deep_link_url = deep_link_url;
            return this;
        }

        public Builder download_url(String download_url) {
            this.download_url = download_url;
            return this;
        }

        public Builder apk_md5(String apk_md5) {
            this.apk_md5 = apk_md5;
            return this;
        }

        public Builder app_name(String app_name) {
            this.app_name = app_name;
            return this;
        }

        public Builder app_icon_url(String app_icon_url) {
            this.app_icon_url = app_icon_url;
            return this;
        }

        public Builder package_name(String package_name) {
            this.package_name = package_name;
            return this;
        }

        @Override
        public Adm build() {
            // Throws IllegalArgumentException if any string setter was given null. Otherwise the
            // unknown fields gathered so far are attached.
            return new Adm(template, creative_content, landing_page, deep_link_url, download_url, apk_md5, app_name, app_icon_url, package_name, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Adm extends ProtoAdapter<Adm> {
        public ProtoAdapter_Adm() {
            // Registers Adm as a length-delimited proto3 message under its type URL.
            super(FieldEncoding.LENGTH_DELIMITED, Adm.class, "type.googleapis.com/com.tencent.klevin.protocol.sspservice.Adm", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(Adm value) {
            // Mirrors encode exactly: a field counts only when it differs from its default. For
            // example, template 5 adds one key byte and one varint byte, 2 in all.
            // creative_content "abc" adds one key byte, one length byte and three data bytes, 5 in
            // all. Unknown fields add their raw size.
            return (Objects.equals(value.template, 0L) ? 0 : ProtoAdapter.INT64.encodedSizeWithTag(1, value.template)) +
                    (Objects.equals(value.creative_content, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(2, value.creative_content)) +
                    (Objects.equals(value.landing_page, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(3, value.landing_page)) +
                    (Objects.equals(value.deep_link_url, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(4, value.deep_link_url)) +
                    (Objects.equals(value.download_url, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(5, value.download_url)) +
                    (Objects.equals(value.apk_md5, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(6, value.apk_md5)) +
                    (Objects.equals(value.app_name, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(7, value.app_name)) +
                    (Objects.equals(value.app_icon_url, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(8, value.app_icon_url)) +
                    (Objects.equals(value.package_name, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(9, value.package_name)) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Adm value) throws IOException {
            // A value with every field at its default writes nothing for tags 1 to 9. Only its
            // unknown fields are passed to writer.writeBytes().
            if (!Objects.equals(value.template, 0L)) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.template);
            // Each string is compared with "" by equals, not by identity, so any empty string is
            // skipped and decodes back to the Builder default.
            if (!Objects.equals(value.creative_content, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.creative_content);
            if (!Objects.equals(value.landing_page, "")) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.landing_page);
            if (!Objects.equals(value.deep_link_url, "")) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.deep_link_url);
            if (!Objects.equals(value.download_url, "")) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.download_url);
            if (!Objects.equals(value.apk_md5, "")) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.apk_md5);
            if (!Objects.equals(value.app_name, "")) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.app_name);
            if (!Objects.equals(value.app_icon_url, "")) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.app_icon_url);
            if (!Objects.equals(value.package_name, "")) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.package_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Adm decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 at the end of this message. A repeated tag overwrites the
            // earlier value, so the last occurrence wins, and a tag that never appears keeps the
            // Builder's default.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // INT64.decode yields a boxed Long, which is unboxed here for the
                        // primitive setter.
                        builder.template(ProtoAdapter.INT64.decode(reader).longValue());
                        break;
                    case 2:
                        builder.creative_content(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.landing_page(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.deep_link_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.download_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.apk_md5(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.app_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.app_icon_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.package_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 9 go to reader.readUnknownField() and the loop continues. The
                        // result of reader.endMessageAndGetUnknownFields(token) after the loop is kept as unknown fields.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Adm redact(Adm value) {
            // Adm has no nested messages, so redaction keeps all nine fields unchanged and only
            // drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
