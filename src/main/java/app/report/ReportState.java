package app.report;

/**
 * 服务端下发的状态
 */
public final class ReportState {
    public static final ReportState state = new ReportState();

    /**
     * Id the server gives this client; null until one is set.
     */
    public String remoteId;

    public static ReportState getState() {
        return state;
    }
}
