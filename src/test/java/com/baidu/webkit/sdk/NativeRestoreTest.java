/*
 * Checks that BNativeRestore keeps entries in a file under the app's files directory and reads
 * crash fields back. A second instance opened on the same path after flush sees what the first one
 * wrote.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The engine's key-value store (stubs/ stand-in) reached by name, and the crash info read from it. */
@RunWith(RobolectricTestRunner.class)
public class NativeRestoreTest {

    @Test
    public void storeKeepsEntriesAndTellsCrash() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "restore/bstore")
                .getPath();
        BNativeRestore store = BNativeRestore.createInstance(path);
        // A store on a path with no data starts empty, with no crash and a null crash id.
        assertTrue(store.isEmpty());
        assertFalse(store.isNativeCrash());
        assertNull(store.getCrashID());

        assertTrue(store.putString("signal", "11"));
        assertTrue(store.putString("imei", "abc"));
        assertTrue(store.putString("time_crash", "123"));
        assertTrue(store.put("raw", new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, store.get("raw"));
        // The byte entry is written, read back and removed, so it is not counted below.
        assertTrue(store.remove("raw"));
        assertTrue(store.flush());

        BNativeRestore again = BNativeRestore.createInstance(path);
        // Only the three string entries remain after flush and reopen.
        assertEquals(3, again.size());
        assertTrue(again.isNativeCrash());
        assertEquals("11", again.getCrashSingal());
        assertEquals("abc", again.getCrashImei());
        assertEquals("123", again.getCrashTime());
        // The crash id joins imei and time with a dash: "abc" + "-" + "123" gives "abc-123".
        assertEquals("abc-123", again.getCrashID());
        again.clear();
        assertEquals(0, again.keys().length);
    }
}
