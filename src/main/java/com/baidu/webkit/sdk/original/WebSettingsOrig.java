/*
 * Adapts an android.webkit WebSettings object, held as a plain Object, to the BWebSettings API by
 * translating each setting between the platform's values and the generic B-prefixed ones. Getters
 * read the platform value and convert it to the generic form, while setters convert the generic
 * argument first and then write it to the platform object. Cache modes are translated through a
 * table of integer pairs, and the enum-typed settings go through EnumUtils.convert with a fallback
 * value fixed per setting. Every accessor casts the stored object to WebSettings, so the object
 * passed to the constructor must be one.
 */
package com.baidu.webkit.sdk.original;

import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;

import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.EnumUtils;

/**
 *
 * {@link WebSettings}'s wrapper
 */
class WebSettingsOrig extends BWebSettings {
    /**
     * Kept as Object and cast at each use, so a value of another type is accepted by the
     * constructor and only fails, with ClassCastException, on the first getter or setter call.
     */
    private Object mWebKitObj; // WebSettings

    /**
     * Each entry pairs a WebSettings cache-mode code with the generic code; the pairs are
     * currently identical (-1 to 3), and both lookups below scan the table in order and stop at
     * the first match.
     */
    private static final CacheModeCodeMapping[] CACHE_MODE_CODE_MAPPING = {
        new CacheModeCodeMapping(-1, -1),
        new CacheModeCodeMapping(0, 0),
        new CacheModeCodeMapping(1, 1),
        new CacheModeCodeMapping(2, 2),
        new CacheModeCodeMapping(3, 3)
    };

    /**
     * Linear search on the webkit side of the table; an unmatched code yields -1, for example 2
     * maps to 2 but 7 maps to -1.
     */
    private int convertCacheModeCodeToGeneric(int orig) {
        int generic = -1;
        for (int i = 0; i < CACHE_MODE_CODE_MAPPING.length; i++) {
            if (CACHE_MODE_CODE_MAPPING[i].webkitCacheModeCode == orig) {
                generic = CACHE_MODE_CODE_MAPPING[i].genericCacheModeCode;
                break;
            }
        }
        return generic;
    }

    /**
     * Inverse of the lookup above; an unmatched generic code also yields -1, which is itself a
     * valid entry in the table, so unknown input is written to WebSettings as -1.
     */
    private int convertCacheModeCodeToOrig(int generic) {
        int orig = -1;
        for (int i = 0; i < CACHE_MODE_CODE_MAPPING.length; i++) {
            if (CACHE_MODE_CODE_MAPPING[i].genericCacheModeCode == generic) {
                orig = CACHE_MODE_CODE_MAPPING[i].webkitCacheModeCode;
                break;
            }
        }
        return orig;
    }

    /**
     * An enum with no constants, used only as a static holder for the two direction converters of
     * one setting; the three-argument pattern is source values, target values and the fallback
     * passed last.
     */
    static enum LayoutAlgorithmOrig {
        ;
        /**
         * NORMAL is the fallback passed to EnumUtils.convert for this direction.
         */
        static BLayoutAlgorithm toGeneric(LayoutAlgorithm l) {
            return EnumUtils.convert(l, LayoutAlgorithm.values(), BLayoutAlgorithm.values(),
                    BLayoutAlgorithm.NORMAL);
        }

        static LayoutAlgorithm toOriginal(BLayoutAlgorithm l) {
            return EnumUtils.convert(l, BLayoutAlgorithm.values(), LayoutAlgorithm.values(),
                    LayoutAlgorithm.NORMAL);
        }
    }

    static enum PluginStateOrig {
        ;
        static BPluginState toGeneric(PluginState s) {
            return EnumUtils.convert(s, PluginState.values(), BPluginState.values(),
                    BPluginState.ON_DEMAND);
        }

        static PluginState toOriginal(BPluginState s) {
            return EnumUtils.convert(s, BPluginState.values(), PluginState.values(),
                    PluginState.ON_DEMAND);
        }
    }

    static enum RenderPriorityOrig {
        ;
        static BRenderPriority toGeneric(RenderPriority p) {
            return EnumUtils.convert(p, RenderPriority.values(), BRenderPriority.values(),
                    BRenderPriority.NORMAL);
        }

        static RenderPriority toOriginal(BRenderPriority p) {
            return EnumUtils.convert(p, BRenderPriority.values(), RenderPriority.values(),
                    RenderPriority.NORMAL);
        }
    }

    /**
     * Text size uses hand-written target arrays instead of values() for both directions.
     */
    static enum TextSizeOrig {
        ;
        /**
         * Target list for generic-to-platform conversion, passed in place of TextSize.values(); it
         * holds seven entries, with LARGER and LARGEST each listed twice.
         */
        private static final TextSize[] FIELDS_TO_ORIG = new TextSize[] {
            TextSize.SMALLEST, TextSize.SMALLER,
            TextSize.NORMAL,
            TextSize.LARGER, TextSize.LARGER,
            TextSize.LARGEST, TextSize.LARGEST
        };

        /**
         * Target list for platform-to-generic conversion, passed in place of BTextSize.values();
         * it holds five entries.
         */
        private static final BTextSize[] FIELDS_TO_GENERIC = new BTextSize[] {
            BTextSize.SMALLEST, BTextSize.SMALLER,
            BTextSize.NORMAL,
            BTextSize.LARGER,
            BTextSize.LARGEST,
        };

        static BTextSize toGeneric(TextSize size) {
            return EnumUtils.convert(size, TextSize.values(), FIELDS_TO_GENERIC, BTextSize.NORMAL);
        }

        static TextSize toOriginal(BTextSize size) {
            return EnumUtils.convert(size, BTextSize.values(), FIELDS_TO_ORIG, TextSize.NORMAL);
        }
    }

    static enum ZoomDensityOrig {
        ;
        static BZoomDensity toGeneric(ZoomDensity zoomDensity) {
            return EnumUtils.convert(zoomDensity, ZoomDensity.values(), BZoomDensity.values(),
                    BZoomDensity.CLOSE);
        }

        static ZoomDensity toOriginal(BZoomDensity zoomDensity) {
            return EnumUtils.convert(zoomDensity, BZoomDensity.values(), ZoomDensity.values(),
                    ZoomDensity.CLOSE);
        }
    }

    /**
     * The object is stored as given, with no type or null check.
     */
    public WebSettingsOrig(Object object) {
        mWebKitObj = object;
    }

    @Override
    public int getCacheMode() {
        // Platform cache mode is read first and then translated through the table, so a code
        // missing from the table is reported as -1.
        int ret = ((WebSettings) mWebKitObj).getCacheMode();
        ret = convertCacheModeCodeToGeneric(ret);
        return ret;
    }

    @Override
    public BZoomDensity getDefaultZoom() {
        // The default zoom is converted with CLOSE as the fallback.
        ZoomDensity ret = ((WebSettings) mWebKitObj).getDefaultZoom();
        return ZoomDensityOrig.toGeneric(ret);
    }

    @Override
    protected BLayoutAlgorithm getLayoutAlgorithmImpl() {
        // The platform layout algorithm is read and mapped to the generic enum, with NORMAL as the
        // fallback.
        LayoutAlgorithm ret = ((WebSettings) mWebKitObj).getLayoutAlgorithm();
        return LayoutAlgorithmOrig.toGeneric(ret);
    }

    @Override
    protected BPluginState getPluginStateImpl() {
        // ON_DEMAND is the fallback for plugin state in both directions.
        PluginState ret = ((WebSettings) mWebKitObj).getPluginState();
        return PluginStateOrig.toGeneric(ret);
    }

    @Override
    protected BTextSize getTextSizeImpl() {
        // Converted through FIELDS_TO_GENERIC, with NORMAL as the fallback.
        TextSize ret = ((WebSettings) mWebKitObj).getTextSize();
        return TextSizeOrig.toGeneric(ret);
    }

    @Override
    public void setCacheMode(int mode) {
        // Generic code is translated before writing; an unknown generic code is written as -1.
        int ret = convertCacheModeCodeToOrig(mode);
        ((WebSettings) mWebKitObj).setCacheMode(ret);
    }

    @Override
    public void setDefaultZoom(BZoomDensity zoom) {
        ZoomDensity ret = ZoomDensityOrig.toOriginal(zoom);
        ((WebSettings) mWebKitObj).setDefaultZoom(ret);
    }

    @Override
    protected void setLayoutAlgorithmImpl(BLayoutAlgorithm l) {
        // Layout algorithm goes generic to platform, with NORMAL as the fallback.
        LayoutAlgorithm ret = LayoutAlgorithmOrig.toOriginal(l);
        ((WebSettings) mWebKitObj).setLayoutAlgorithm(ret);
    }

    @Override
    protected void setPluginStateImpl(BPluginState state) {
        PluginState ret = PluginStateOrig.toOriginal(state);
        ((WebSettings) mWebKitObj).setPluginState(ret);
    }

    @Override
    protected void setRenderPriorityImpl(BRenderPriority priority) {
        // Render priority is only translated in this direction within this class, with NORMAL as
        // the fallback.
        RenderPriority ret = RenderPriorityOrig.toOriginal(priority);
        ((WebSettings) mWebKitObj).setRenderPriority(ret);
    }

    @Override
    protected void setTextSizeImpl(BTextSize t) {
        // Converted through FIELDS_TO_ORIG, with TextSize.NORMAL as the fallback.
        TextSize ret = TextSizeOrig.toOriginal(t);
        ((WebSettings) mWebKitObj).setTextSize(ret);
    }

    /**
     * Exposes the raw WebSettings instance, still typed as Object.
     */
    @Override
    protected Object getWebKitObj() {
        return mWebKitObj;
    }

}
