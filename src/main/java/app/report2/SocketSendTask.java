/*
 * Sends one already-encrypted payload over a plain TCP socket to the report server's host and
 * reads a length-prefixed reply. The reply's first byte gives the body length, the body is decoded
 * as UTF-8 and parsed by ReportResult, and success means result 1. Any exception, including a
 * timeout or a stream that ends before the full body arrives, counts as failure. The callback is
 * told the outcome only after the streams and socket are closed.
 */
package app.report2;

import app.stat.ConsumerThread;
import app.stat.QueueConsumer;
import app.util.SdkLog;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public final class SocketSendTask implements Runnable {

    public final ReportUploader manager;
    public final byte[] data;
    public final QueueConsumer.UploadCallback callback;

    public SocketSendTask(ReportUploader manager, byte[] data, QueueConsumer.UploadCallback callback) {
        this.manager = manager;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean ret = false;
        Socket socket = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            // Raw TCP to port ConsumerThread.encryptPort (6508) on the host part of the server URL, with a 60 s read timeout.
            socket = new Socket(ReportUploader.getServerHost(manager), ConsumerThread.encryptPort);
            //设置超时60秒
            socket.setSoTimeout(60000);
            out = socket.getOutputStream();
            //传输数据
            out.write(data);
            out.flush();
            in = socket.getInputStream();
            byte[] head = new byte[1];
            // If the stream ends at once, head[0] stays 0, the body is empty, parse returns null
            // and the send counts as failed.
            in.read(head);
            // Masking with 0xff reads the byte as unsigned, so a byte of 0xC8 gives a 200-byte
            // body rather than a negative size; replies are limited to 255 bytes.
            byte[] body = new byte[head[0] & 0xff];
            new DataInputStream(in).readFully(body);
            String content = new String(body, Charset.forName("UTF-8"));
            SdkLog.logDebug("result： " + content);

            ReportResult result = ReportResult.parse(content);
            ret = result != null && result.result == 1;
        } catch (Exception e) {
            SdkLog.logException(e);
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
                if (socket != null) socket.close();
            } catch (Exception e) {
                SdkLog.logException(e);
            }
        }
        if (callback != null) {
            if (ret) {
                callback.onSuccess();
            } else {
                callback.onFailure(data);
            }
        }
    }
}
