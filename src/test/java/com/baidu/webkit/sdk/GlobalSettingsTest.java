package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Process-wide settings and the engine-info bridge on the system engine. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

    @Test
    public void globalSettingsOnSystemEngine() {
        SdkTestSupport.startSdk();
        BWebSettings.clearSavingBytes();
        BWebSettings.clearNetworkFlow();
        // the wormhole's native library is absent: nothing counted
        assertEquals(0, BWebSettings.getSavingBytes());
        assertEquals(0, BWebSettings.getNetworkFlow());
        assertEquals("test-app", BWebSettings.getAppId());
        assertTrue(BWebSettings.getSendEngineUsageInfoEnabled());
        assertFalse(BWebSettings.getT5SDKSpdyEnabled());

        // what only the engine keeps is dropped on the system engine
        BWebSettings.setPacUrl("http://127.0.0.1/proxy.pac");
        assertNull(BWebSettings.getPacUrl());
        BWebSettings.setProxyInfo("127.0.0.1:8080");
        assertNull(BWebSettings.getProxyInfo());
        BWebSettings.setEnableProxy(true);
        assertFalse(BWebSettings.getEnableProxy());
        BWebSettings.setEngineStatUrl("http://127.0.0.1/stat");
        assertNull(BWebSettings.getEngineStatUrl());
        BWebSettings.setEnableEngineStat(true);
        assertFalse(BWebSettings.getEnableEngineStat());
        assertFalse(BWebSettings.shouldAccessNetworkOverSpdy("http://a.test/"));

        // once the cloud has set SPDY, the app's choice is ignored until the flags are reset
        BWebSettings.setEnableSpdy(false);
        BWebKitFactory.setSpdyEnabledJs(true);
        BWebSettings.setEnableSpdy(true);
        assertFalse(BWebSettings.getEnableSpdy());
        BWebKitFactory.setAlreadySetEnabledJs(false);
        BWebSettings.setEnableSpdy(true);
        assertTrue(BWebSettings.getEnableSpdy());
    }

    @Test
    public void engineInfoAndOneShotCloudSetters() {
        SdkTestSupport.startSdk();
        BWebKitFactory.JavaScriptInterface js =
                (BWebKitFactory.JavaScriptInterface) BWebKitFactory.JavascriptInterface();
        BWebKitFactory.addUploadNumJs();
        String info = js.getEngineInfo();
        assertTrue(info, info.startsWith("appid=test-app&cuid="));
        assertTrue(info, info.endsWith("&zeus_state=0&dev_ver=35&sdk_ver=6.0.2.175"
                + "&page_finished=0&upload_num=1&sys_proxy=false"));

        // each cloud setting is taken once, until the flags are reset, and only while cloud
        // settings are in use; on the system engine only the log tells it was taken
        ShadowLog.clear();
        js.setSpdyCompressEnabled(true);
        js.setSpdyCompressEnabled(false);
        BWebKitFactory.setAlreadySetEnabledJs(false);
        js.setSpdyCompressEnabled(false);
        js.setUsingCloudSettingsEnabled(false);
        js.setWebessenseEnabled(true);
        assertFalse(BWebKitFactory.getUsingCloudSettingsJs());
        List<String> taken = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BWebKitFactory")) {
            taken.add(item.msg);
        }
        assertEquals(Arrays.asList("setSpdyCompressEnabled true", "setSpdyCompressEnabled false",
                "setUsingCloudSettingsEnabled false"), taken);
    }

    @Test
    public void crashAndInspectorStayWithTheEngine() {
        SdkTestSupport.startSdk();
        BWebSettings.setCrashHandler(new BCrashHandler() {
        });
        BWebSettings.setCrashHandler(null);
        assertFalse(BWebKitFactory.uploadCrashLog());
        BWebSettings.changeInspectorStatus(true);
        assertEquals(0, BWebSettings.getInspectorKernelSupport());
    }
}
