package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.webkit.sdk.internal.zeus.WebKitInitZeus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Engine choice on this machine: the engine's own CPU check refuses it (CpuInfo gives type 0 on
 * x86 and on 64-bit ARM alike), and the SDK stays on the system engine.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineChoiceTest {

    @Before
    public void forgetFirstLoadingThread() {
        // the engine loader remembers the first thread that tried it; the SDK's statics outlive a test
        ReflectionHelpers.setStaticField(WebKitInitZeus.class, "sFirstInitThreadId", -1L);
    }

    @Test
    public void zeusIsRefusedAndSystemEngineStays() {
        SdkTestSupport.startSdk();
        BWebKitFactory.JavaScriptInterface js =
                (BWebKitFactory.JavaScriptInterface) BWebKitFactory.JavascriptInterface();

        assertFalse(BWebKitFactory.setEngine(BWebKitFactory.ENGINE_ZEUS));
        assertEquals(BWebKitFactory.ENGINE_ORIGINAL, BWebKitFactory.getCurEngine());
        BLoadErrorCode err = BWebKitFactory.getLoadErrorCode(BWebKitFactory.ENGINE_ZEUS);
        assertEquals(BLoadErrorCode.CPU_TYPE_UNKNOWN, err.getInt());
        assertTrue(err.getString(), err.getString().startsWith("cpu not supported"));
        assertSame(err, BWebKitFactory.getLoadErrorCode());
        // the page-side bridge still tells the system engine
        assertTrue(js.getEngineInfo().contains("&zeus_state=0&"));

        assertEquals(BLoadErrorCode.NONE,
                BWebKitFactory.getLoadErrorCode(BWebKitFactory.ENGINE_ORIGINAL).getInt());
        assertEquals(BLoadErrorCode.ENGINE_UNKNOWN, BWebKitFactory.getLoadErrorCode(7).getInt());
        assertFalse(BWebKitFactory.setEngine(7));
        assertTrue(BWebKitFactory.setEngine(BWebKitFactory.ENGINE_ORIGINAL));
        BWebKitFactory.destroy();
        assertEquals(BWebKitFactory.ENGINE_ORIGINAL, BWebKitFactory.getCurEngine());
    }

    @Test
    public void availabilityAndCompatibility() throws Exception {
        SdkTestSupport.startSdk();
        assertFalse(BWebKitFactory.isZeusEngineSupported());
        assertTrue(BWebKitFactory.isEngineAvailable(BWebKitFactory.ENGINE_ORIGINAL));
        assertFalse(BWebKitFactory.isEngineAvailable(BWebKitFactory.ENGINE_ZEUS));
        assertFalse(BWebKitFactory.isEngineAvailable(7));
        BEngineManager zeus = BWebKitFactory.createEngineManager(BWebKitFactory.ENGINE_ZEUS);
        assertFalse(zeus.available());
        assertEquals("", zeus.getEngineVersionName());
        assertEquals("", zeus.getEngineVersionCode());
        assertTrue(BWebKitFactory.checkZeusCompatibility("11.1.3.7"));
        assertFalse(BWebKitFactory.checkZeusCompatibility("11.2.0.0"));

        // first error wins: a try from a second thread is flagged, the CPU refusal is appended
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                BWebKitFactory.isEngineAvailable(BWebKitFactory.ENGINE_ZEUS);
            }
        });
        other.start();
        other.join();
        BLoadErrorCode err = BWebKitFactory.getLoadErrorCode(BWebKitFactory.ENGINE_ZEUS);
        assertEquals(BLoadErrorCode.MULTI_THREAD_INIT_ERROR, err.getInt());
        assertTrue(err.getString(), err.getString().contains(" -> cpu not supported"));
    }
}
