/*
 * Chooses whether reports may upload only on Wi-Fi or on any network.
 */
package app.upload;

public enum NetworkScope {

    /**
     * 仅WIFI上报
     */
    ONLY_WIFI,

    /**
     * 所有网络条件下均可上报
     */
    All
}
