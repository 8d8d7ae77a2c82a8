/*
 * Defines an immutable proto3 message for a location: two doubles, a LocationType and three text
 * fields, together with its Builder and ProtoAdapter. The Builder starts every field at its proto3
 * default, and build() hands the values to the constructor, which rejects a null type or null
 * strings. The adapter writes only fields whose value differs from that default, using the same
 * checks in encodedSize and encode. Decoding collects known tags through the Builder and keeps
 * everything else, including enum numbers LocationType does not know, as unknown fields so that
 * re-encoding preserves them.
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

public final class Geo extends Message<Geo, Geo.Builder> {
    public static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Geo> ADAPTER = new ProtoAdapter_Geo();

    /**
     * Both coordinates are plain doubles with no range check, so any value, including NaN, is
     * accepted and encoded.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final double lat;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final double lon;

    /**
     * The enum field is stored as a constant and is never null, because the constructor rejects
     * null and the Builder starts at LOCATION_UNKNOWN.
     */
    @WireField(
            tag = 3,
            adapter = "com.tencent.klevin.protocol.sspservice.LocationType#ADAPTER",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final LocationType type;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String country;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String region;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String city;

    public Geo(double lat, double lon, LocationType type, String country, String region, String city) {
        this(lat, lon, type, country, region, city, ByteString.EMPTY);
    }

    /**
     * A null check on each reference field guarantees non-null values for equals, hashCode and the
     * adapter, since Objects.equals against "" would otherwise treat null as a value to encode.
     */
    public Geo(double lat, double lon, LocationType type, String country, String region, String city, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lat = lat;
        this.lon = lon;
        if (type == null) {
            throw new IllegalArgumentException("type == null");
        }
        this.type = type;
        if (country == null) {
            throw new IllegalArgumentException("country == null");
        }
        this.country = country;
        if (region == null) {
            throw new IllegalArgumentException("region == null");
        }
        this.region = region;
        if (city == null) {
            throw new IllegalArgumentException("city == null");
        }
        this.city = city;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lat = lat;
        builder.lon = lon;
        builder.type = type;
        builder.country = country;
        builder.region = region;
        builder.city = city;
        // This keeps unknown fields, including an unrecognised type number saved during decode, so
        // a rebuilt Geo still writes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Geo)) return false;
        Geo o = (Geo) other;
        // Coordinates are compared as boxed Doubles, whose equals compares bit patterns. So NaN
        // equals NaN, while 0.0 and -0.0 count as different.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(Double.valueOf(lat), Double.valueOf(o.lat))
                && Internal.equals(Double.valueOf(lon), Double.valueOf(o.lon))
                && Internal.equals(type, o.type)
                && Internal.equals(country, o.country)
                && Internal.equals(region, o.region)
                && Internal.equals(city, o.city);
    }

    @Override
    public int hashCode() {
        // The result is cached in Message's hashCode field, where 0 marks "not yet computed".
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + Double.hashCode(lat);
            result = result * 37 + Double.hashCode(lon);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (city != null ? city.hashCode() : 0);

            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", lat=").append(lat);
        builder.append(", lon=").append(lon);
        if (type != null) builder.append(", type=").append(type);
        if (country != null) builder.append(", country=").append(Internal.sanitize(country));
        if (region != null) builder.append(", region=").append(Internal.sanitize(region));
        if (city != null) builder.append(", city=").append(Internal.sanitize(city));
        // The leading ", " of the first append is swapped for "Geo{". For example, ", lat=1.5,
        // lon=2.0, ..." becomes "Geo{lat=1.5, lon=2.0, ...}".
        return builder.replace(0, 2, "Geo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Geo, Builder> {
        public double lat;

        public double lon;

        public LocationType type;

        public String country;

        public String region;

        public String city;

        /**
         * These are the same values the adapter treats as defaults and omits, so a Geo built from
         * an untouched Builder encodes to zero bytes plus any unknown fields.
         */
        public Builder() {
            lat = 0.0;
            lon = 0.0;
            type = LocationType.LOCATION_UNKNOWN;
            country = "";
            region = "";
            city = "";
        }

        public Builder lat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lon(double lon) {
            this.lon = lon;
            return this;
        }

        public Builder type(LocationType type) {
            this.type = type;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        @Override
        public Geo build() {
            // If a setter was given null, the constructor throws here, not at the setter call.
            return new Geo(lat, lon, type, country, region, city, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Geo extends ProtoAdapter<Geo> {
        public ProtoAdapter_Geo() {
            super(FieldEncoding.LENGTH_DELIMITED, Geo.class, "type.googleapis.com/com.tencent.klevin.protocol.sspservice.Geo", Syntax.PROTO_3, null);
        }

        @Override
        public int encodedSize(Geo value) {
            // Comparison uses Double.equals, so -0.0 is not treated as the default and is written;
            // only +0.0 is skipped. A set coordinate costs 9 bytes: a one-byte key and a fixed
            // 8-byte double.
            Double zero = 0.0;
            int size = 0;
            if (!Objects.equals(Double.valueOf(value.lat), zero)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lat);
            if (!Objects.equals(Double.valueOf(value.lon), zero)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lon);
            // The enum is sized by its own adapter as a varint of the constant's value. For
            // example, IP (2) with tag 3 takes 2 bytes.
            if (!Objects.equals(value.type, LocationType.LOCATION_UNKNOWN)) size += LocationType.ADAPTER.encodedSizeWithTag(3, value.type);
            if (!Objects.equals(value.country, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.country);
            if (!Objects.equals(value.region, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.region);
            if (!Objects.equals(value.city, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.city);
            // This must stay in step with encode, which writes exactly these fields under the same
            // conditions and then the unknown-field bytes.
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Geo value) throws IOException {
            Double zero = 0.0;
            if (!Objects.equals(Double.valueOf(value.lat), zero)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lat);
            if (!Objects.equals(Double.valueOf(value.lon), zero)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lon);
            // The type is written only when it is not LOCATION_UNKNOWN, in line with the identity
            // value given to ProtoAdapter_LocationType.
            if (!Objects.equals(value.type, LocationType.LOCATION_UNKNOWN)) LocationType.ADAPTER.encodeWithTag(writer, 3, value.type);
            if (!Objects.equals(value.country, "")) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.country);
            if (!Objects.equals(value.region, "")) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.region);
            if (!Objects.equals(value.city, "")) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.city);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Geo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags are read until nextTag signals the end with -1. Later occurrences of a tag
            // replace earlier ones.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.lat(ProtoAdapter.DOUBLE.decode(reader).doubleValue()); break;
                    case 2: builder.lon(ProtoAdapter.DOUBLE.decode(reader).doubleValue()); break;
                    case 3: {
                        try {
                            // When the number has no LocationType constant, the enum adapter
                            // throws EnumConstantNotFoundException, and the builder's type keeps
                            // its previous value, LOCATION_UNKNOWN unless set earlier.
                            builder.type(LocationType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The raw number is stored as a varint unknown field under tag 3.
                            // Encoding then writes it back, so an unrecognised location type
                            // survives a decode–encode round trip.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.country(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.region(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.city(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unrecognised tags are buffered by the reader and returned with
                        // endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Geo redact(Geo value) {
            // No field is marked redacted, so only the unknown fields are removed. That includes
            // any preserved unrecognised type number.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
