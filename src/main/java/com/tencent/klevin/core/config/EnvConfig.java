package com.tencent.klevin.core.config;

/**
 * SDK 运行环境
 */
public final class EnvConfig {
    /**
     * "1" = dev, otherwise prod.
     */
    public static String env = "0";
}
