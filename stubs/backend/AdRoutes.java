// Stand-in for the app's ad servers: the ad switch (AdsSwitch/GetSwitch) and the show/click log (Stat/AdverLog).
package backend;

import com.google.gson.JsonObject;

/**
 * The ad switch of an ad code comes from the seed's "adSwitches" (id, adsCode, resource 10 Pangle,
 * 15 GDT or 0 none, isMultiAds, commonSwitch, multiAdsList); each show or click report is kept in
 * the store's "adLog" list, with the reported parameters as sent.
 */
final class AdRoutes {

    /** The fields of a report (AdClickPost), the device ones sent only without a union id. */
    private static final String[] REPORT_FIELDS = {"PositionID", "PlaceID", "AdverID", "SourceID", "Type",
            "InsertCardSpan", "Title", "Desc", "adPicUrl", "AppPackage", "adType",
            "oaid", "imei", "androidId", "deviceModel", "systemVer", "manufacture"};

    private AdRoutes() {
    }

    static void register(BackendServer server) {
        server.route("AdsSwitch/GetSwitch", AdRoutes::adSwitch);
        server.route("Stat/AdverLog", AdRoutes::adLog);
    }

    /** The switch of the asked code; an unknown code answers no detail. */
    private static Object adSwitch(BackendRequest r) {
        String code = r.param("AdsCode");
        if (code == null || code.isEmpty()) {
            return BackendServer.raw(reply(400, "no AdsCode"));
        }
        JsonObject detail = r.store().find("adSwitches", "adsCode", code);
        JsonObject reply = reply(0, "ok");
        reply.add("detail", detail == null ? null : detail.deepCopy());
        return BackendServer.raw(reply);
    }

    /** Keeps a show (Type 0) or click (Type 1) report of an ad slot. */
    private static Object adLog(BackendRequest r) {
        String type = r.param("Type");
        if (r.param("AdverID") == null || !("0".equals(type) || "1".equals(type))) {
            return BackendServer.raw(reply(400, "AdverID and Type 0 or 1 required"));
        }
        JsonObject report = new JsonObject();
        for (String field : REPORT_FIELDS) {
            if (r.param(field) != null) report.addProperty(field, r.param(field));
        }
        synchronized (r.store()) {
            r.store().list("adLog").add(report);
        }
        return BackendServer.raw(reply(0, "ok"));
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
