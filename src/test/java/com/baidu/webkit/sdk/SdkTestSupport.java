package com.baidu.webkit.sdk;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Starts the SDK in a fresh Robolectric activity, as an app does; the SDK's statics outlive a test. */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    public static Activity startSdk() {
        ReflectionHelpers.setStaticField(BWebKitFactory.class, "sInited", false);
        ReflectionHelpers.setStaticField(BWebKitFactory.class, "sCurEngine", -1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (!BWebKitFactory.init(activity, "test-app")) {
            throw new AssertionError("init failed");
        }
        return activity;
    }
}
