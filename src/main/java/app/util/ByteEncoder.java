/*
 * Turns primitives and strings into byte arrays. Numbers go big-endian, ByteBuffer's default
 * order, so encodeInt(1) gives 00 00 00 01. encodeText wraps a single byte. stringToBytes gives
 * UTF-8 and returns null for null.
 */
package app.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 基本类型转字节，高位在前
 */
public final class ByteEncoder {

    public static byte[] encodeShort(short value) {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    public static byte[] encodeInt(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] encodeLong(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] encodeText(byte value) {
        return new byte[]{value};
    }

    public static byte[] stringToBytes(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }
}
