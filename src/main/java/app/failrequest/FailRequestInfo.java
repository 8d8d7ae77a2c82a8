/*
 * Plain holder for one stored failed request. Its six fields are public and read and written
 * directly, with no checks. toString prints all of them for logging.
 */
package app.failrequest;

/**
 * fail_request 表的一行
 */
public class FailRequestInfo {
    public String id;
    public String activeType;
    public String activeFrom;
    public long requestTime;
    /**
     * Hour bucket "yyyy-MM-dd HH:00:00", set by insertOrUpdate.
     */
    public String requestTimePeriod;
    /**
     * 1 = pending.
     */
    public int requestStatus;

    @Override
    public String toString() {
        return "FailRequestInfo{id=" + id + ", activeType=" + activeType + ", activeFrom=" + activeFrom
                + ", requestTime=" + requestTime + ", requestTimePeriod=" + requestTimePeriod
                + ", requestStatus=" + requestStatus + '}';
    }
}
