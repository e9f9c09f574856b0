/*
 * Checks that AppEnvConfig.indexOf turns each AppNetConfig constant into its environment, with the
 * run config and unmatched values both coming back as RELEASE.
 */
package com.melrodex.sneakerhead.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppEnvConfigTest {
    @Test
    public void indexOfMapsEachNetConfigAndFallsBackToRelease() {
        assertEquals(AppEnvConfig.LOCAL, AppEnvConfig.indexOf(AppNetConfig.LOCAL_NET_CONFIG));
        assertEquals(AppEnvConfig.DEVELOP, AppEnvConfig.indexOf(AppNetConfig.DEVELOP_NET_CONFIG));
        assertEquals(AppEnvConfig.TEST, AppEnvConfig.indexOf(AppNetConfig.TEST_NET_CONFIG));
        assertEquals(AppEnvConfig.RELEASE_PRE, AppEnvConfig.indexOf(AppNetConfig.RELEASE_PRE_NET_CONFIG));
        assertEquals(AppEnvConfig.RELEASE, AppEnvConfig.indexOf(AppNetConfig.RUN_NET_CONFIG));
        // Plain numbers matched by none of the cases above, here 0 and 6, must also map to
        // RELEASE.
        assertEquals(AppEnvConfig.RELEASE, AppEnvConfig.indexOf(0));
        assertEquals(AppEnvConfig.RELEASE, AppEnvConfig.indexOf(6));
    }
}
