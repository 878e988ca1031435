package com.gm88.gmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKConfigManagerTest {

    @Test
    public void readsTheShippedConfig() {
        SDKConfigManager config = SDKConfigManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("10001", config.getAppId());
        assertEquals("sample-app-key", config.getAppKey());
        assertEquals("1", config.getThirdSdkId());
        assertEquals("1.0.0", config.getMiliSdkVersionName());
        assertEquals("http://127.0.0.1:18088/gss/verify", config.getLoginCheckUrl());
        assertEquals("http://127.0.0.1:18088/gss/order/generate", config.getOrderUrl());
        assertEquals("http://127.0.0.1:18088/serverlist/appid/versionname", config.getServerListUrl());
        assertEquals(Collections.singletonList("com.gm88.thirdskeleton.SDKCentral"), config.readMiliModels());
    }

    @Test
    public void waresIdMapsTheGameProductToTheChannelOne() {
        SDKConfigManager config = SDKConfigManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("ch.gem.300", config.getWaresId("gem300"));
        assertEquals("", config.getWaresId("unknown"));
        assertNull(config.getThirdInfoByKey("undefined"));
    }
}
