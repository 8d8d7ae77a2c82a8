// Stand-in for the Klevin SDK log endpoint: decodes each SDKReportLogCgiReq posted to /sdk_report_log and answers an SDKReportLogCgiResponse with the upload settings it is given.
package klevinlog;

import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiReq;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens on a free loopback port. A request that does not decode gets HTTP 400.
 */
public final class LogCgiServer {

    public final List<SDKReportLogCgiReq> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final SDKReportLogCgiResponse settings;

    /**
     * @param logLevel     highest level to report, -2 keeps the client's
     * @param uploadNum    logs per batch, -1 keeps the client's
     * @param intervalTime seconds between batches, -1 keeps the client's
     */
    public LogCgiServer(int logLevel, int uploadNum, int intervalTime) throws IOException {
        settings = new SDKReportLogCgiResponse(0, logLevel, uploadNum, intervalTime);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/sdk_report_log", exchange -> {
            byte[] reply;
            int status = 200;
            try {
                requests.add(SDKReportLogCgiReq.ADAPTER.decode(exchange.getRequestBody()));
                reply = SDKReportLogCgiResponse.ADAPTER.encode(settings);
            } catch (IOException e) {
                status = 400;
                reply = new byte[0];
            }
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
    }

    /**
     * What KleinManager.logServerUrl takes.
     */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }
}
