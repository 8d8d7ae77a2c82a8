/*
 * Holds the Application given to init and reads the rest from CmGameSdk's app info, LoginManager
 * and preferences. Several getters are aliases of one another. The context getters return null
 * until init runs, and getCacheRoot needs init to have run first.
 */
package com.cmcm.cmgame.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.membership.IVipOutsideCallback;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * The SDK's global state as its parts read it: the host application, its app info and callbacks,
 * the signed-in uid and the switches.
 */
public final class AppUtils2 {
    private static final String SDK_VERSION = "21";
    private static Application application;
    private static IVipOutsideCallback vipCallback;
    private static String traceId;

    private AppUtils2() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    private static CmGameAppInfo appInfo() {
        return CmGameSdk.getCmGameAppInfo();
    }

    public static String getAppId() {
        // Returns an empty string rather than null when the app info or its id is missing.
        return appInfo() != null && appInfo().getAppId() != null ? appInfo().getAppId() : "";
    }

    /**
     * The SDK server's address, without a trailing slash.
     */
    public static String getBaseUrl() {
        String host = appInfo() != null ? appInfo().getAppHost() : null;
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // Removes one trailing slash only: "abc/" becomes "abc", while "abc//" becomes "abc/". A
        // missing host gives "".
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * The channel the SDK's configs are kept under: the host's app id.
     */
    public static String getChannel() {
        return getAppId();
    }

    public static String getCn() {
        // Takes the country of the default locale, lowercased with US rules ("CN" becomes "cn").
        // It is empty when the locale has no country.
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }

    public static String getCacheRoot() {
        // Dereferences application, so it fails if called before init.
        return new File(application.getCacheDir(), "cmgamesdk").getPath();
    }

    public static long getUid() {
        return LoginManager.getInstance().getUid2();
    }

    public static long getUidLong() {
        return getUid();
    }

    public static long getUserId() {
        return getUid();
    }

    /**
     * An id made once per installation.
     */
    public static String getClientIid() {
        // On first use, makes a random UUID with its dashes removed (32 hex characters) and stores
        // it. Later calls return the stored value until the preferences are cleared.
        String iid = PreferencesUtils.getString("key_client_iid", "");
        if (TextUtils.isEmpty(iid)) {
            iid = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtils.putString("key_client_iid", iid);
        }
        return iid;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getTraceIdPrefix() {
        // App id "a1" gives "a1_" followed by the iid. With no app id, the prefix starts with "_".
        return getAppId() + "_" + getClientIid();
    }

    public static void setTraceId(String id) {
        traceId = id;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static IGameAccountCallback getGameAccountCallback() {
        return CmGameSdk.getGameAccountCallback();
    }

    public static IGameAdCallback getGameAdCallback() {
        return CmGameSdk.getGameAdCallback();
    }

    public static IVipOutsideCallback getVipCallback() {
        return vipCallback;
    }

    /**
     * Login needs a server to log in at.
     */
    public static boolean isLoginEnabled() {
        // Login and reporting share this test: both are on only when the base url is non-empty.
        return !TextUtils.isEmpty(getBaseUrl());
    }

    public static boolean isLoginSupported() {
        return isLoginEnabled();
    }

    public static boolean isReportEnabled() {
        return !TextUtils.isEmpty(getBaseUrl());
    }

    public static boolean isShareEnabled() {
        return true;
    }

    /**
     * Whether the reward card shows its rewards.
     */
    public static boolean showGongwei() {
        return true;
    }
}
