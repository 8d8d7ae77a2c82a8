package com.eldatix.unionid;

import okhttp3.Interceptor;

/**
 * Supplied by the host app (InitUnionId.Builder.setOaidListener): its ids, version, hosts and the
 * interceptor used for the server-time request.
 */
public interface UnionDeviceInfoLinstener {

    String coid();

    String ncoid();

    String channelId();

    String verName();

    String verCode();

    String oaid();

    /**
     * Base of the union-id server, without a trailing "/".
     */
    String uidHost();

    /**
     * Base of the server giving the server time, without a trailing "/".
     */
    String host();

    Interceptor EncryInterceptor();
}
