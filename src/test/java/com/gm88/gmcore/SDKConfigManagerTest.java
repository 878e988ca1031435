/*
 * Robolectric tests of SDKConfigManager. The first two read the config shipped with the test app
 * through getInstance and check its ids, key, URLs, model list and product mapping. The third
 * calls the private constructor directly and replaces the parsed root with a document that has no
 * third-info node, so that lookups must then give empty strings.
 */
package com.gm88.gmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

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
        // An unknown product gives an empty string, while an undefined third-info key gives null.
        assertEquals("", config.getWaresId("unknown"));
        assertNull(config.getThirdInfoByKey("undefined"));
    }

    @Test
    public void thirdInfoIsEmptyAtEveryLookupWhenItsNodeIsMissing() throws Exception {
        Constructor<SDKConfigManager> create = SDKConfigManager.class.getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        // The private Context constructor is used instead of getInstance.
        SDKConfigManager noNode = create.newInstance(RuntimeEnvironment.getApplication());
        Field root = SDKConfigManager.class.getDeclaredField("mRootElement");
        root.setAccessible(true);
        // The root becomes <config><gameinfo/></config>, so the node that holds the third info is
        // absent.
        root.set(noNode, DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<config><gameinfo/></config>".getBytes())).getDocumentElement());
        assertEquals("", noNode.getThirdInfoByKey("gameProductList"));
        // Repeated so that a second lookup must also give an empty string, and not only the first
        // one.
        assertEquals("", noNode.getThirdInfoByKey("gameProductList"));
    }
}
