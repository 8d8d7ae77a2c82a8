// Stand-in for the analytics report server: decodes the records the app.* client posts (/c/v2/, gzip bulks to /bulk/v2/) and the encrypted envelopes it sends over TCP, and answers "[common] result=…".
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

/**
 * Reads the same kfmt.dat the client encodes with ("name:id field:type ..."); the line named
 * publicName describes the common header. Ports are chosen free on the loopback address.
 */
public final class ReportServer {

    /**
     * One decoded record: its table name (or event id 83..87) and field values.
     */
    public static final class Record {
        public final String table;
        public final Map<String, Object> values;

        Record(String table, Map<String, Object> values) {
            this.table = table;
            this.values = values;
        }

        @Override
        public String toString() {
            return table + values;
        }
    }

    public final List<Record> records = Collections.synchronizedList(new ArrayList<>());
    /**
     * Encrypted envelopes received whole; the body can't be read without the server's private key.
     */
    public volatile int encryptedEnvelopes;

    private final Map<Integer, String> tableNames = new HashMap<>();
    private final Map<String, String[]> schemas = new HashMap<>();
    private final String publicName;
    private final HttpServer http;
    private final ServerSocket tcp;

    public ReportServer(InputStream kfmt, String publicName) throws IOException {
        this.publicName = publicName;
        BufferedReader reader = new BufferedReader(new InputStreamReader(kfmt, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] parts = line.trim().split(" +");
            String[] head = parts[0].split(":");
            if (head.length < 2) continue;
            String[] fields = new String[parts.length - 1];
            System.arraycopy(parts, 1, fields, 0, fields.length);
            schemas.put(head[0], fields);
            tableNames.put(Integer.parseInt(head[1]), head[0]);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/c/v2/", exchange -> answer(exchange, false));
        http.createContext("/bulk/v2/", exchange -> answer(exchange, true));
        http.start();
        tcp = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::acceptLoop, "report-server-tcp");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * What ConsumerThread.setAppKey takes.
     */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /**
     * What ConsumerThread.encryptPort takes.
     */
    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        tcp.close();
    }

    public Record find(String table, String field, Object value) {
        synchronized (records) {
            for (Record record : records) {
                if (record.table.equals(table) && (field == null || value.equals(record.values.get(field)))) {
                    return record;
                }
            }
        }
        return null;
    }

    private static String reply(boolean ok) {
        return "[common]\r\nresult=" + (ok ? 1 : 0) + "\r\ntime=" + System.currentTimeMillis() / 1000 + "\r\n";
    }

    private void answer(HttpExchange exchange, boolean bulk) throws IOException {
        boolean ok;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (bulk) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            // A bulk is packets back to back, each starting with its own length.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            List<Record> decoded = new ArrayList<>();
            while (in.available() > 0) {
                int length = in.readUnsignedShort();
                byte[] packet = new byte[length - 2];
                in.readFully(packet);
                decoded.add(decodePacket(packet));
            }
            ok = !decoded.isEmpty();
            records.addAll(decoded);
        } catch (Exception e) {
            ok = false;
        }
        byte[] text = reply(ok).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, text.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(text);
        }
    }

    /**
     * packet (after the 2-byte length): byte 1, int file version, short 2, int CRC32 of the body,
     * body = common header + record.
     */
    private Record decodePacket(byte[] packet) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
        if (in.readByte() != 1) throw new IOException("packet version");
        in.readInt();
        if (in.readShort() != 2) throw new IOException("packet kind");
        long crc = in.readInt() & 0xffffffffL;
        CRC32 check = new CRC32();
        check.update(packet, 11, packet.length - 11);
        if (check.getValue() != crc) throw new IOException("crc");
        Map<String, Object> header = new LinkedHashMap<>();
        in.readUnsignedShort();
        readFields(in, schemas.get(publicName), header);
        int id = in.readUnsignedShort();
        Map<String, Object> values = new LinkedHashMap<>();
        String table;
        if (id >= 83 && id <= 87) {
            table = String.valueOf(id);
            readEvent(in, id, values);
        } else {
            table = tableNames.get(id);
            if (table == null) throw new IOException("unknown table " + id);
            readFields(in, schemas.get(table), values);
        }
        if (in.available() != 0) throw new IOException("trailing bytes");
        values.put("_header", header);
        return new Record(table, values);
    }

    private static void readEvent(DataInputStream in, int id, Map<String, Object> values) throws IOException {
        switch (id) {
            case 83:
            case 84:
                values.put("extra", readString(in));
                break;
            case 85:
                values.put("err_code", in.readInt());
                values.put("msg", readString(in));
                break;
            case 86:
                values.put("activity_name", readString(in));
                values.put("resume_time", in.readLong());
                values.put("pause_time", in.readLong());
                break;
            default:
                values.put("expid", readString(in));
                values.put("event", readString(in));
                values.put("msg", readString(in));
        }
    }

    /**
     * After a table's 2-byte id: a bitmap of its bit fields, lowest bit first, then the other
     * fields in order.
     */
    private static void readFields(DataInputStream in, String[] fields, Map<String, Object> values) throws IOException {
        if (fields == null) throw new IOException("no schema");
        int bits = 0;
        for (String field : fields) {
            if (field.endsWith(":bit")) bits++;
        }
        byte[] bitmap = new byte[bits == 0 ? 0 : (bits - 1) / 8 + 1];
        in.readFully(bitmap);
        int bit = 0;
        for (String field : fields) {
            String[] nameType = field.split(":");
            String name = nameType[0];
            switch (nameType[1]) {
                case "short": values.put(name, (int) in.readShort()); break;
                case "byte": values.put(name, (int) in.readByte()); break;
                case "int": values.put(name, in.readInt()); break;
                case "int64": values.put(name, in.readLong()); break;
                case "string": values.put(name, readString(in)); break;
                case "binary": {
                    byte[] raw = new byte[in.readUnsignedShort()];
                    in.readFully(raw);
                    values.put(name, raw);
                    break;
                }
                case "bit":
                    values.put(name, (bitmap[bit / 8] & (1 << (bit % 8))) != 0);
                    bit++;
                    break;
                default:
                    throw new IOException("type " + nameType[1]);
            }
        }
    }

    /**
     * 2-byte length, then UTF-8 bytes each XORed with 0x88.
     */
    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= (byte) 0x88;
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try (Socket socket = tcp.accept()) {
                boolean ok = readEnvelope(new DataInputStream(socket.getInputStream()));
                byte[] text = reply(ok).getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(text.length);
                out.write(text);
                out.flush();
            } catch (IOException e) {
                // closed or a broken client: next connection
            }
        }
    }

    /**
     * 8-byte head (1, key version, key length LE, IV length, tag length, body length LE), then the
     * RSA-wrapped AES key, the IV and the AES-GCM text with its tag.
     */
    private boolean readEnvelope(DataInputStream in) throws IOException {
        byte[] head = new byte[8];
        in.readFully(head);
        int keyLength = (head[2] & 0xff) | (head[3] & 0xff) << 8;
        int ivLength = head[4] & 0xff;
        int tagLength = head[5] & 0xff;
        int bodyLength = (head[6] & 0xff) | (head[7] & 0xff) << 8;
        if (head[0] != 1 || bodyLength < keyLength + ivLength + tagLength) return false;
        in.readFully(new byte[bodyLength]);
        encryptedEnvelopes++;
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
