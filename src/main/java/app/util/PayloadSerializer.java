/*
 * Turns event records into a compact binary form: a header describing the device and app, and
 * per-event bodies laid out by a field schema held in DatFileItem. Numbers go through ByteEncoder,
 * and strings are XORed UTF-8 bytes behind a two-byte length. Boolean fields are packed into a bit
 * array placed before the other values. buildHeader builds the device part from ConsumerThread's
 * field table on its first call and caches it. serializeData parses each item's schema lazily and
 * stores the result back into the item.
 */
package app.util;

import android.content.ContentValues;
import android.text.TextUtils;

import app.stat.ConsumerThread;
import app.upload.DatFileItem;
import app.upload.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PayloadSerializer {

    /**
     * Holds the device part of the header, built by the first buildHeader call and reused on every
     * later call while it stays non-null.
     */
    public static byte[] cachedHeader;

    /**
     * Writes a two-byte length followed by the encoded bytes. Empty or null input, or a failed
     * encoding, writes only a zero length. For "ab" the output is length 2 followed by two XORed
     * bytes.
     */
    public static void writeString(ByteArrayOutputStream stream, String value) throws IOException {
        if (TextUtils.isEmpty(value)) {
            byte[] shortSize = ByteEncoder.encodeShort((short) 0);
            stream.write(shortSize);
        } else {
            byte[] bytes = encodeString(value);
            if (bytes == null || bytes.length == 0) {
                byte[] shortSize = ByteEncoder.encodeShort((short) 0);
                stream.write(shortSize);
                return;
            }
            //长度
            byte[] shortSize = ByteEncoder.encodeShort((short) bytes.length);
            stream.write(shortSize);
            //value
            stream.write(bytes);
        }
    }

    /**
     * Returns the cached device part followed by a fresh timestamp and remote id, so only those
     * two fields change between calls. The order of the writes below is the byte layout itself. An
     * IOException yields an empty array.
     */
    public static byte[] buildHeader() {
        try {
            DeviceInfo info = ConsumerThread.getFieldTable();
            if (cachedHeader == null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] format = ByteEncoder.encodeShort((short) 1);
                //format
                byteArrayOutputStream.write(format);
                //cmid
                writeString(byteArrayOutputStream, info.getCmid());
                writeString(byteArrayOutputStream, info.getXaid());
                //mcc
                byte[] mcc = ByteEncoder.encodeShort(info.getMcc());
                byteArrayOutputStream.write(mcc);
                //mnc
                byte[] mnc = ByteEncoder.encodeShort(info.getMnc());
                byteArrayOutputStream.write(mnc);
                //sdkVersion
                writeString(byteArrayOutputStream, info.getSdkVersion());
                //appVersion
                byte[] appVersion = ByteEncoder.encodeInt(info.getAppVersion());
                byteArrayOutputStream.write(appVersion);
                //channel
                writeString(byteArrayOutputStream, info.getChannel());
                //language
                writeString(byteArrayOutputStream, info.getLanguage());
                //brand
                writeString(byteArrayOutputStream, info.getBrand());
                //model
                writeString(byteArrayOutputStream, info.getModel());
                //timezone
                writeString(byteArrayOutputStream, info.getTimezone());
                //packageName
                writeString(byteArrayOutputStream, info.getPackageName());
                //osVersion
                writeString(byteArrayOutputStream, info.getOsVersion());
                //os
                byte[] os = ByteEncoder.encodeText(info.getOs());
                byteArrayOutputStream.write(os);
                //apiLevel
                byte[] apiLevel = ByteEncoder.encodeShort(info.getApiLevel());
                byteArrayOutputStream.write(apiLevel);
                //uid
                writeString(byteArrayOutputStream, info.getUid());
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                cachedHeader = byteArrayOutputStream.toByteArray();
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //header
            byteArrayOutputStream.write(cachedHeader);
            //time
            byte[] time = ByteEncoder.encodeInt(info.getTimestamp());
            byteArrayOutputStream.write(time);
            //remoteId
            writeString(byteArrayOutputStream, info.getRemoteId());
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            SdkLog.logException(e);
        }
        return new byte[]{};
    }

    public static byte[] serializeData(DatFileItem datFileItem, ContentValues contentValues) {
        if (datFileItem == null||contentValues==null) {
            SdkLog.throwIfDebug("serializeData error : datFileItem == null || contentValues == null");
            return null;
        }
        //初始化DatFileItem
        if (datFileItem.version == -1) {
            // rawData is a space-separated schema such as "click:3 a:int b:bit c:string". The
            // first token carries the version after its colon, and the remaining non-empty tokens
            // become the name:type field list.
            String rawData = datFileItem.rawData;
            String[] array = rawData.split(" ");
            int length = array.length;
            String nameAndVersion = array[0];
            if (!TextUtils.isEmpty(nameAndVersion)) {
                if (nameAndVersion.contains(":")) {
                    String[] kv = nameAndVersion.split(":");
                    SdkLog.logDebug("====================解析数据==============   " + kv[0]);
                    //版本号获取
                    datFileItem.version = Integer.parseInt(kv[1]);
                }
            }
            //每一个字段类型获取
            if (length > 1) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 1; i < length; i++) {
                    String field = array[i];
                    if (!TextUtils.isEmpty(field)) {
                        list.add(field);
                    }
                }
                datFileItem.fields = list;
            }
            // Once version is set, later calls for the same item skip this parsing block.
            datFileItem.rawData = null;
        }
        //序列化数据
        List<String> fields = datFileItem.fields;
        int fieldSize = fields.size();
        int contentSize = contentValues.size();
        // Values are serialized only when the schema has no more fields than the ContentValues has
        // entries. Extra entries are ignored. In the opposite case a debug error is raised and
        // null is returned.
        if (fieldSize <= contentSize) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int splitBitNum = 0;
            // The array is sized for one bit per field as an upper bound: 10 fields give
            // (10-1)/8+1 = 2 bytes, trimmed later to the bits actually used.
            byte[] splitBits = new byte[(fieldSize - 1) / 8 + 1];
            for (int i = 0; i < fieldSize; i++) {
                String fieldName = fields.get(i);
                // Entries without a name:type pair contribute nothing, not even a placeholder.
                if (!fieldName.contains(":")) {
                    continue;
                }
                String[] nameAndType = fieldName.split(":");
                String name = nameAndType[0];
                String type = nameAndType[1];
                try {
                    switch (type) {
                        // Each case reads the value under the field name and writes it at a fixed
                        // width. short keeps the low 16 bits of an Integer, byte the low 8 bits,
                        // and int the low 32 bits of a Long. A missing value makes the unboxing
                        // throw, which is handled below.
                        case "short":
                            byte[] shortValue = ByteEncoder.encodeShort((short) contentValues.getAsInteger(name).intValue());
                            byteArrayOutputStream.write(shortValue);
                            break;
                        case "byte":
                            byte byteValue = (byte) contentValues.getAsShort(name).shortValue();
                            byteArrayOutputStream.write(byteValue);
                            break;
                        case "int":
                            int intValue = contentValues.getAsLong(name).intValue();
                            byte[] bytes = ByteEncoder.encodeInt(intValue);
                            byteArrayOutputStream.write(bytes);
                            break;
                        case "int64":
                            long longValue = contentValues.getAsLong(name).longValue();
                            byte[] longBytes = ByteEncoder.encodeLong(longValue);
                            byteArrayOutputStream.write(longBytes);
                            break;
                        case "string":
                            String asString = contentValues.getAsString(name);
                            writeString(byteArrayOutputStream, asString);
                            break;
                        // Bits are packed least significant first, in field order. The third bit
                        // field, when true, sets bit 2 of splitBits[0], value 4. Besides a
                        // Boolean, a string "true" (any case) or "1" and any nonzero Number count
                        // as true.
                        case "bit":
                            boolean booleanValue = false;
                            Object o = contentValues.get(name);
                            try {
                                booleanValue = o != null && (boolean) o;
                            } catch (ClassCastException e) {
                                if (o instanceof CharSequence) {
                                    booleanValue = Boolean.valueOf(o.toString().trim()).booleanValue() ||
                                            "1".equals(o.toString().trim());
                                } else if (o instanceof Number) {
                                    booleanValue = ((Number) o).intValue() != 0;
                                }
                            }
                            if (booleanValue) {
                                splitBits[(splitBitNum / 8)] |= 1 << splitBitNum % 8;
                            }
                            splitBitNum++;
                            break;
                        // Takes the byte array, or otherwise the string value converted by
                        // ByteEncoder.stringToBytes. It is written with a two-byte length like
                        // writeString, but without the XOR step.
                        case "binary":
                            byte[] binaryValue;
                            try {
                                binaryValue = contentValues.getAsByteArray(name);
                                if (binaryValue == null) {
                                    binaryValue = ByteEncoder.stringToBytes(contentValues.getAsString(name));
                                }
                            } catch (Exception exception) {
                                binaryValue = (ByteEncoder.stringToBytes(contentValues.getAsString(name)));
                            }
                            if (binaryValue == null || binaryValue.length == 0) {
                                byte[] byteShortValue = ByteEncoder.encodeShort((short) 0);
                                byteArrayOutputStream.write(byteShortValue);
                            } else {
                                short length2 = (short) binaryValue.length;
                                byte[] length2ByteValue = ByteEncoder.encodeShort(length2);
                                byteArrayOutputStream.write(length2ByteValue);
                                byteArrayOutputStream.write(binaryValue);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    SdkLog.throwIfDebug(datFileItem.eventName + "埋点表中 " + name + "字段类型错误，请对照kfmt.dat文件中修改相应类型");
                    try {
                        byteArrayOutputStream.write(ByteEncoder.encodeShort((short) 0));
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
            }
            try {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                SdkLog.logException(e);
            }
            // Final layout: two-byte version, then the used bit bytes, then the field values in
            // schema order. With 3 bit fields the bit part is (3-1)/8+1 = 1 byte; with none it is
            // absent.
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            try {
                arrayOutputStream.write(ByteEncoder.encodeShort((short) (datFileItem.version)));
                if (splitBitNum > 0) {
                    byte[] copyOf = Arrays.copyOf(splitBits, (splitBitNum - 1) / 8 + 1);
                    arrayOutputStream.write(copyOf);
                }
                arrayOutputStream.write(byteArrayOutputStream.toByteArray());
                arrayOutputStream.flush();
                arrayOutputStream.close();
            } catch (IOException e) {
                SdkLog.logException(e);
            }
            return arrayOutputStream.toByteArray();
        }else{
            SdkLog.throwIfDebug(datFileItem.eventName + "埋点表中,kfmt.dat文件中字段长度和传入数据长度不同， .dat文件中该埋点长度是：" + fieldSize + " ,传入数据长度是：" + contentSize);
        }
        return null;
    }

    /**
     * 字符串转byte[]
     *
     * @param orig 转化字符串
     * @return byte[]
     */
    public static byte[] encodeString(String orig) {
        // Returns null for empty input, so writeString falls back to a zero length.
        if (TextUtils.isEmpty(orig)) {
            return null;
        }
        try {
            return xorEncode(orig);
        } catch (Exception e) {
            SdkLog.logException(e);
            return null;
        }
    }

    /**
     * Each UTF-8 byte is XORed with 0x88, so 'A' (0x41) becomes 0xC9, and applying the step twice
     * restores the input. Empty input or an encoding failure returns an encoded zero short instead
     * of text bytes.
     */
    public static byte[] xorEncode(String o) {
        byte[] bytes;
        if (TextUtils.isEmpty(o)) {
            return ByteEncoder.encodeShort((short) 0);
        }
        byte xor = (byte) 0x88;
        try {
            bytes = o.getBytes("UTF-8");
        } catch (Exception e) {
            SdkLog.logException(e);
            return ByteEncoder.encodeShort((short) 0);
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ xor);
        }
        return bytes;
    }
}
