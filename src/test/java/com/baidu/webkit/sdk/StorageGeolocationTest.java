/*
 * Checks the storage, icon and geolocation wrappers on the system engine against three shadows
 * registered with @Config, which replace the platform WebStorage, GeolocationPermissions and
 * WebIconDatabase. The wrappers' answers arrive through Collect callbacks or the icon listener.
 * Each is appended to the shared LOG, and tests assert on its order. LOG, QUOTAS and ALLOWED are
 * static and outlive a test. Each test therefore clears what it reads before making the calls it
 * checks.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Storage and geolocation on the system engine. The web view provider that backs WebStorage,
 * GeolocationPermissions and WebIconDatabase has no Robolectric shadow: the shadows below play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StorageGeolocationTest.HostWebStorage.class,
        StorageGeolocationTest.HostGeolocation.class, StorageGeolocationTest.HostIcons.class})
public class StorageGeolocationTest {

    // Synchronized and static so the callbacks and the shadow classes can append to one list in
    // arrival order.
    static final List<Object> LOG = Collections.synchronizedList(new ArrayList<Object>());

    @Test
    public void webStorageAndFormDatabase() {
        Activity activity = SdkTestSupport.startSdk();
        BWebStorage storage = BWebStorage.getInstance();
        // deleteAllData empties QUOTAS; b is set and then deleted, leaving only a with 5000.
        storage.deleteAllData();
        storage.setQuotaForOrigin("http://a.test", 5000);
        storage.setQuotaForOrigin("http://b.test", 6000);
        storage.deleteOrigin("http://b.test");
        // Cleared after setup so only the three callback values below are in LOG.
        LOG.clear();
        storage.getQuotaForOrigin("http://a.test", new Collect<Long>());
        storage.getUsageForOrigin("http://a.test", new Collect<Long>());
        storage.getOrigins(new Collect<Map>());
        assertEquals(3, LOG.size());
        assertEquals(5000L, LOG.get(0));
        // 5000 comes from QUOTAS; 7 is the fixed usage HostWebStorage reports for any origin.
        assertEquals(7L, LOG.get(1));
        // The map handed to the callback is keyed by origin and holds BWebStorage.BOrigin values
        // built from the platform Origin objects.
        BWebStorage.BOrigin origin = (BWebStorage.BOrigin) ((Map) LOG.get(2)).get("http://a.test");
        // Only a is present, since b was deleted.
        assertEquals(1, ((Map) LOG.get(2)).size());
        assertEquals("http://a.test", origin.getOrigin());
        assertEquals(5000L, origin.getQuota());
        assertEquals(7L, origin.getUsage());

        BWebViewDatabase db = BWebViewDatabase.getInstance();
        assertFalse(db.hasFormData());
        assertFalse(db.hasUsernamePassword());
        assertFalse(db.hasHttpAuthUsernamePassword());
        db.clearFormData();
        // clearFormData reaches the platform WebViewDatabase for the activity.
        assertTrue(shadowOf(WebViewDatabase.getInstance(activity)).wasClearFormDataCalled());
    }

    @Test
    public void iconDatabase() {
        SdkTestSupport.startSdk();
        LOG.clear();
        BWebIconDatabase icons = BWebIconDatabase.getInstance();
        icons.open("/icons");
        icons.retainIconForPageUrl("http://a.test/");
        // The host answers with a 16-pixel icon, so the listener logs width 16.
        icons.requestIconForPageUrl("http://a.test/", new BWebIconDatabase.BIconListener() {
            @Override
            public void onReceivedIcon(String url, Bitmap icon) {
                LOG.add("icon " + url + " " + icon.getWidth());
            }
        });
        // HostIcons logs "bulk " followed by the where clause.
        icons.bulkRequestIconForPageUrlSuper(null, "url LIKE 'http%'", null);
        icons.releaseIconForPageUrl("http://a.test/");
        icons.removeAllIcons();
        icons.close();
        // LOG holds the calls in order; the icon entry comes from the app's listener, not from the
        // host.
        assertEquals("[open /icons, retain http://a.test/, icon http://a.test/ 16,"
                + " bulk url LIKE 'http%', release http://a.test/, removeAll, close]", LOG.toString());
    }

    @Test
    public void geolocationPermissionsAndMockLocation() {
        SdkTestSupport.startSdk();
        BGeolocationPermissions permissions = BGeolocationPermissions.getInstance();
        // ALLOWED is static, so it is reset before a is allowed.
        HostGeolocation.ALLOWED.clear();
        HostGeolocation.ALLOWED.add("http://a.test");
        LOG.clear();
        permissions.getAllowed("http://a.test", new Collect<Boolean>());
        permissions.getAllowed("http://b.test", new Collect<Boolean>());
        permissions.getOrigins(new Collect<Set<String>>());
        // a is allowed, b is not, and the origins set holds only a.
        assertEquals("[true, false, [http://a.test]]", LOG.toString());

        // SDK 35 has no android.webkit.MockGeolocation: the SDK still hands out its wrapper
        BMockGeolocation mock = BMockGeolocation.getInstance();
        // Only a non-null wrapper is checked.
        assertNotNull(mock);
    }

    // Appends each value it receives to LOG, one entry per callback.
    static class Collect<T> implements BValueCallback<T> {
        @Override
        public void onReceiveValue(T value) {
            LOG.add(value);
        }
    }

    /** The provider's web storage: quotas per origin, each origin using 7 bytes. */
    @Implements(WebStorage.class)
    public static class HostWebStorage {
        /**
         * One WebStorage object is returned for every getInstance call.
         */
        static final WebStorage INSTANCE = new WebStorage();
        /**
         * Sorted, so getOrigins builds its entries in origin order.
         */
        static final Map<String, Long> QUOTAS = new TreeMap<String, Long>();

        @Implementation
        protected static WebStorage getInstance() {
            return INSTANCE;
        }

        @Implementation
        protected void getOrigins(ValueCallback<Map> callback) {
            Map<String, WebStorage.Origin> origins = new HashMap<String, WebStorage.Origin>();
            for (Map.Entry<String, Long> e : QUOTAS.entrySet()) {
                origins.put(e.getKey(), ReflectionHelpers.callConstructor(WebStorage.Origin.class,
                        ClassParameter.from(String.class, e.getKey()),
                        ClassParameter.from(long.class, e.getValue()),
                        ClassParameter.from(long.class, 7L)));
            }
            callback.onReceiveValue(origins);
        }

        @Implementation
        protected void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
            // An origin never given a quota is answered with null.
            callback.onReceiveValue(QUOTAS.get(origin));
        }

        @Implementation
        protected void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
            callback.onReceiveValue(7L);
        }

        @Implementation
        protected void setQuotaForOrigin(String origin, long quota) {
            QUOTAS.put(origin, quota);
        }

        @Implementation
        protected void deleteOrigin(String origin) {
            QUOTAS.remove(origin);
        }

        @Implementation
        protected void deleteAllData() {
            QUOTAS.clear();
        }
    }

    /** The provider's geolocation permission store. */
    @Implements(GeolocationPermissions.class)
    public static class HostGeolocation {
        /**
         * One GeolocationPermissions object is returned for every getInstance call.
         */
        static final GeolocationPermissions INSTANCE = new GeolocationPermissions();
        static final Set<String> ALLOWED = new java.util.TreeSet<String>();

        @Implementation
        protected static GeolocationPermissions getInstance() {
            return INSTANCE;
        }

        @Implementation
        protected void getOrigins(ValueCallback<Set<String>> callback) {
            // The callback gets a copy, so later edits to ALLOWED do not change a set already
            // handed out.
            callback.onReceiveValue(new java.util.TreeSet<String>(ALLOWED));
        }

        @Implementation
        protected void getAllowed(String origin, ValueCallback<Boolean> callback) {
            callback.onReceiveValue(ALLOWED.contains(origin));
        }
    }

    /** The provider's icon database: logs each call and answers a request with a 16px icon. */
    @Implements(WebIconDatabase.class)
    public static class HostIcons {
        @Implementation
        protected static WebIconDatabase getInstance() {
            // A new anonymous object on each call; it keeps no state and reports only through LOG.
            return new WebIconDatabase() {
                public void open(String path) {
                    LOG.add("open " + path);
                }

                public void close() {
                    LOG.add("close");
                }

                public void removeAllIcons() {
                    LOG.add("removeAll");
                }

                // Answers at once through the listener with a new 16 by 16 bitmap; this call
                // itself adds nothing to LOG.
                public void requestIconForPageUrl(String url, IconListener listener) {
                    listener.onReceivedIcon(url,
                            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
                }

                // The listener is ignored; only the where clause is logged.
                public void bulkRequestIconForPageUrl(ContentResolver cr, String where,
                        IconListener listener) {
                    LOG.add("bulk " + where);
                }

                public void retainIconForPageUrl(String url) {
                    LOG.add("retain " + url);
                }

                public void releaseIconForPageUrl(String url) {
                    LOG.add("release " + url);
                }
            };
        }
    }
}
