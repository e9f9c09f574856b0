/*
 * Numbers the network environments 1 to 5, matching the AppEnvConfig indices, and fixes
 * RUN_NET_CONFIG to the release number.
 */
package com.melrodex.sneakerhead.config;

/**
 * 网络环境编号配置
 */
public class AppNetConfig {
    public static final int LOCAL_NET_CONFIG = 1;
    public static final int DEVELOP_NET_CONFIG = 2;
    public static final int TEST_NET_CONFIG = 3;
    public static final int RELEASE_PRE_NET_CONFIG = 4;
    public static final int RELEASE_NET_CONFIG = 5;

    public static final int RUN_NET_CONFIG = RELEASE_NET_CONFIG;
}
