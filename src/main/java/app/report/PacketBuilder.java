/*
 * Builds binary report packets through a lazily created singleton. ConsumerThread.init must first
 * set the public table name, the common values, the version and the initialized flag. encodeTable
 * serializes a record with its table's DatFileItem taken from fieldMap, while encodeEvent writes a
 * fixed layout for event ids. Both pass the payload to wrapPacket, which puts a header built from
 * the public-field item and commonValues in front of it, or a preset header when no item was
 * found. It then adds a prefix holding the length, the version and a CRC32. Failures return null,
 * or throw when SdkLog is enabled and the builder is not initialized.
 */
package app.report;

import android.content.ContentValues;

import app.stat.ConsumerThread;
import app.upload.DatFileItem;
import app.util.ArrayMap2;
import app.util.ByteEncoder;
import app.util.PayloadSerializer;
import app.util.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class PacketBuilder {
    public static PacketBuilder instance;

    /**
     * Double-checked creation. The outer test avoids locking once the instance exists, and the
     * inner test stops two threads that both passed the first test from creating two instances.
     */
    public static PacketBuilder getInstance() {
        if (instance == null) {
            synchronized(PacketBuilder.class) {
                if (instance == null) {
                    instance = new PacketBuilder();
                }
            }
        }

        return instance;
    }

    // 构造公共字段参数
    public ArrayMap2<String, DatFileItem> fieldMap;
    /**
     * Item for the public fields, looked up by publicName in init. While it is null, wrapPacket
     * falls back to PayloadSerializer.buildHeader.
     */
    public DatFileItem datFileItem;
    /**
     * Set to true by ConsumerThread.init, and checked first by init, encodeTable and encodeEvent.
     */
    public boolean initialized;
    public String publicName;
    /**
     * The same ContentValues object that was passed to ConsumerThread.init. addCommonValues, init
     * and wrapPacket all write into it, so its keys accumulate across calls.
     */
    public ContentValues commonValues;
    /**
     * Written as a 4-byte int into each packet prefix.
     */
    public int fileVersion;
    /**
     * Also run again on locale changes. Without initialized it throws when logging is on and only
     * reports an error otherwise. With a fieldMap it looks up datFileItem again and clears the
     * field table's values before the upload-enabled merge into commonValues.
     */
    public void init() {
        if (!initialized) {
            if (SdkLog.enabled) {
                throw new RuntimeException("init fail ,please check !");
            } else {
                SdkLog.reportError("DataParseHandler ,initJsonData fail");
            }
        } else {
            if (this.fieldMap != null) {
                datFileItem = this.fieldMap.get(publicName);

                if (datFileItem == null) {
                    SdkLog.throwIfDebug("公共字段获取为空，请检查时是否放入.dat文件，或者init时传入的publicName是否正确，如果只使用分析功能，不上报数据，可以忽略该条日志");
                }

                ConsumerThread.getFieldTable().clearValues();
            }

            if (ConsumerThread.isUploadEnabled()) {
                commonValues.putAll(ConsumerThread.getFieldTable().toContentValues());
            }

        }
    }


    // 公共字段+表数据
    public final byte[] encodeTable(String tableName, ContentValues data) {
        if (!initialized) {
            if (SdkLog.enabled) {
                throw new RuntimeException("init fail ,请确保初始化后调用上报接口 !");
            }

            SdkLog.reportError("DataParseHandler ,initJsonData fail");

        } else {
            try {
                // No table map is loaded, so no table can be serialized and the result is null.
                if (fieldMap == null) {
                    SdkLog.throwIfDebug("未检查到kfmt.dat文件，不可上报数据，" + String.valueOf(tableName));
                    return null;
                } else {
                    DatFileItem tableItem = fieldMap.get(tableName);
                    if (tableItem == null) {
                        SdkLog.throwIfDebug(new StringBuilder().append("埋点表中未找到").append(String.valueOf(tableName)).toString());
                        return null;
                    } else {
                        byte[] bytes = PayloadSerializer.serializeData(tableItem, data);
                        if (bytes == null) {
                            SdkLog.throwIfDebug(new StringBuilder().append(tableItem.eventName).append("序列化失败").toString());
                            return null;
                        } else {
                            // Serialization worked, so the record bytes become the payload after
                            // the common header.
                            return wrapPacket(bytes);
                        }
                    }
                }
            } catch (IOException e) {
                SdkLog.logException(e);
                return null;
            }
        }
        // Reached only when the builder is uninitialized and logging is off.
        return null;
    }

    public final byte[] encodeEvent(int event, ContentValues extra) {
        if (!initialized) {
            if (SdkLog.enabled) {
                throw new RuntimeException("init fail ,请确保初始化后调用上报接口 !");
            }

            SdkLog.reportError("DataParseHandler ,initJsonData fail");
        } else {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The first two bytes hold the event id as a short; for example, 86 is written
                // through encodeShort((short) 86).
                stream.write(ByteEncoder.encodeShort((short) event));

                String text;
                // 83 and 84 write the "extra" string. 85 writes an int err_code and then "msg". 86
                // writes the activity name and then the resume and pause longs. 87 writes expid,
                // event and msg. Any other id produces only the two id bytes. A missing err_code,
                // resume_time or pause_time throws on unboxing, and the catch below turns that
                // into null.
                switch(event) {
                    case 83:
                    case 84:
                        text = extra.getAsString("extra");
                        PayloadSerializer.writeString(stream, text);
                        break;
                    case 85:
                        stream.write(ByteEncoder.encodeInt(extra.getAsInteger("err_code").intValue()));
                        text = extra.getAsString("msg");
                        PayloadSerializer.writeString(stream, text);
                        break;
                    case 86:
                        PayloadSerializer.writeString(stream, extra.getAsString("activity_name"));
                        stream.write(ByteEncoder.encodeLong(extra.getAsLong("resume_time").longValue()));
                        stream.write(ByteEncoder.encodeLong(extra.getAsLong("pause_time").longValue()));
                        break;
                    case 87:
                        PayloadSerializer.writeString(stream, extra.getAsString("expid"));
                        PayloadSerializer.writeString(stream, extra.getAsString("event"));
                        text = extra.getAsString("msg");
                        PayloadSerializer.writeString(stream, text);
                }

                stream.flush();
                stream.close();
                byte[] payload = stream.toByteArray();
                if (payload == null) {
                    SdkLog.throwIfDebug(new StringBuilder().append(event).append("序列化失败").toString());
                } else {
                    return this.wrapPacket(payload);
                }
            } catch (Exception e) {
                // Any exception is logged and the method falls through to return null.
                SdkLog.logException(e);
            }
        }

        return null;
    }

    // 包头+包体
    private byte[] wrapPacket(byte[] payload) throws IOException {
        // The result is a prefix of a short (13 plus the header-and-payload size), encodeText of
        // 1, fileVersion as an int, the short 2 and the CRC32 as an int, followed by header and
        // payload.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] header = null;
        if (datFileItem == null) {
            SdkLog.logDebug("未解析成功.dat文件公共字段，将加载预置字段");
            header = PayloadSerializer.buildHeader();
        } else {
            if(ConsumerThread.isUploadEnabled()){
                // 包含uptime、sessionId
                commonValues.put("_uptime", (int)(System.currentTimeMillis() / 1000L));
                commonValues.put("_sessionid", ReportManager.getInstance().sessionId);
            }

            // A separate "uptime" key, added only while ConsumerThread.setUptimeEnabled(true) is
            // in effect.
            if (ConsumerThread.getUptimeEnabled())
                commonValues.put("uptime", (int)(System.currentTimeMillis() / 1000L));
            header = PayloadSerializer.serializeData(datFileItem, commonValues);
        }

        // serializeData can return null for the common values, and a packet is never built without
        // a header.
        if (header == null) {
            SdkLog.throwIfDebug("公共字段为空，不能上报");
            return null;
        } else {
            stream.write(header);
            stream.write(payload);
            stream.flush();
            // size is the header length plus the payload length; for example, a 40-byte header and
            // a 20-byte payload give 60.
            int size = stream.size();
            byte[] body = stream.toByteArray();
            stream.close();
            CRC32 crc = null;

            // crc stays null if update throws, and in that case a zero checksum is written below.
            CRC32 checksum = new CRC32();
            try {
                checksum.update(body);
                crc = checksum;
            } catch (Exception e) {
                SdkLog.logException(e);
            }

            ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
            // With size 60 this writes 73. The cast to short wraps once 13 plus size exceeds
            // 32767.
            packetStream.write(ByteEncoder.encodeShort((short)(13 + size)));
            packetStream.write(ByteEncoder.encodeText((byte)1));
            packetStream.write(ByteEncoder.encodeInt(fileVersion));
            packetStream.write(ByteEncoder.encodeShort((short)2));


            if (crc != null) {
                // getValue returns an unsigned 32-bit value as a long, and the int cast keeps its
                // low 32 bits; for example, 0xFFFFFFFF becomes -1.
                packetStream.write(ByteEncoder.encodeInt((int)crc.getValue()));
            } else {
                packetStream.write(ByteEncoder.encodeInt(0));
            }

            packetStream.write(body);
            packetStream.flush();
            byte[] packet = packetStream.toByteArray();

            packetStream.close();
            return packet;
        }
    }
}
