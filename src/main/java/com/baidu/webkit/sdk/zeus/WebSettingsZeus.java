/*
 * Maps the generic BWebSettings API onto the Zeus engine's WebSettings object held in mWebKitObj,
 * calling its getters and setters by reflection. Cache modes are plain ints: the constructor reads
 * each LOAD_* constant from the engine class into a static table that pairs it with a generic
 * code, and the two convert methods search that table in either direction. Enum settings go
 * through the nested enums, which have no constants and convert by name between the generic B*
 * enums and the engine's nested enum classes. Getters pass a Zeus-side default value to the
 * reflective call and turn its result back into the generic form.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.EnumUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * {@inheritDoc}
 */
class WebSettingsZeus extends BWebSettings {
    // Structures used to store cache mode code mapping
    private static final CacheModeNameMapping[] CACHE_MODE_NAME_MAPPING =
        new CacheModeNameMapping[] {
          new CacheModeNameMapping("LOAD_DEFAULT",           -1),
          new CacheModeNameMapping("LOAD_NORMAL",            0),
          new CacheModeNameMapping("LOAD_CACHE_ELSE_NETWORK", 1),
          new CacheModeNameMapping("LOAD_NO_CACHE",          2),
          new CacheModeNameMapping("LOAD_CACHE_ONLY",        3)
    };

    /**
     * Static, and refilled by every constructor, so all instances share the table from the latest
     * construction. Index 0 holds the LOAD_DEFAULT pair, whose Zeus code is the default in
     * getCacheMode and the fallback in convertCacheModeCodeToZeus.
     */
    private static BWebSettings.CacheModeCodeMapping[] sCacheModeCodeMapping =
        new CacheModeCodeMapping[CACHE_MODE_NAME_MAPPING.length];

    // The webkit object of this class
    private Object mWebKitObj;

    // Context is needed to initialize enum mapping
    private Context mContext;

    private final static String ZEUS_WEBSETTINGS_CLASS_NAME = "com.baidu.zeus.WebSettings";

    public WebSettingsZeus(Object object, Context context) {
        mWebKitObj = object;
        mContext = context;

        // The table must be filled before any cache-mode getter or setter runs, since both convert
        // methods read it.
        createCacheModeCodeMaps(context);
    }

    /**
     * {@inheritDoc}
     */
    protected Object getWebKitObj() {
        return mWebKitObj;
    }

    // Create the cache mode code mapping between generic and zeus
    private void createCacheModeCodeMaps (Context context) {
        // The engine's WebSettings class is loaded through the context so that its static LOAD_*
        // fields can be read by name.
        Class cls = ReflectUtilsZeus.loadClass(context, ZEUS_WEBSETTINGS_CLASS_NAME);

        for (int i = 0; i < CACHE_MODE_NAME_MAPPING.length; i++) {
            int webkitCacheModeCode = ReflectUtils.getFieldIntStatic(
                    cls,
                    CACHE_MODE_NAME_MAPPING[i].webkitCacheModeName,
                    -1);
            int genericCacheModeCode = CACHE_MODE_NAME_MAPPING[i].genericCacheModeCode;
            // Entries keep the order of CACHE_MODE_NAME_MAPPING, so index i in both tables refers
            // to the same mode.
            sCacheModeCodeMapping[i] =
                new BWebSettings.CacheModeCodeMapping(webkitCacheModeCode, genericCacheModeCode);
        }
    }

    private int convertCacheModeCodeToGeneric (int zeus) {
        // Linear search by Zeus code, where the first match wins; -1 comes back when nothing
        // matches. For example, if the engine's LOAD_CACHE_ONLY is 3, a Zeus 3 gives generic 3.
        int generic = -1;

        for (int i = 0; i < sCacheModeCodeMapping.length; i++) {
            if (sCacheModeCodeMapping[i].webkitCacheModeCode == zeus) {
                generic = sCacheModeCodeMapping[i].genericCacheModeCode;
                break;
            }
        }

        return generic;
    }

    private int convertCacheModeCodeToZeus (int generic) {
        // Starts from the Zeus code of the first entry (LOAD_DEFAULT), so a generic code that is
        // not in the table falls back to it. For example, generic 7 matches nothing and yields
        // that first code.
        int zeus = sCacheModeCodeMapping[0].webkitCacheModeCode;

        for (int i = 0; i < sCacheModeCodeMapping.length; i++) {
            if (sCacheModeCodeMapping[i].genericCacheModeCode == generic) {
                zeus = sCacheModeCodeMapping[i].webkitCacheModeCode;
                break;
            }
        }

        return zeus;
    }

    /*
     * Cache mode structure, for mapping between webkit and generic code
     */
    public static class CacheModeNameMapping {
        /**
         * Webkit Cache mode name
         * @hide
         */
        public String webkitCacheModeName;

        /**
         * Generic cache mode code
         * @hide
         */
        public int genericCacheModeCode;

        /**
         * Constructor of CacheModeNameMapping
         * @hide
         * @param webkit Webkit cache mode name
         * @param generic Generic cache mode code
         */
        public CacheModeNameMapping(String webkit, int generic) {
            // Pairs the name of a static field in the engine class with the generic code it stands
            // for.
            webkitCacheModeName = webkit;
            genericCacheModeCode = generic;
        }
    }

    /*
     * The following are mappings of webkit enums to generic enums
     */
    static enum LayoutAlgorithmZeus {
        /**
         * Has no constants; the enum only groups the static conversion helpers for layout
         * algorithms.
         */
        ;

        private final static String ZEUS_WETSETTINGS_LAYOUTALGOTHRIM_CLASS_NAME
                = ZEUS_WEBSETTINGS_CLASS_NAME + "$LayoutAlgorithm";

        /**
         * Engine constant names, passed next to BLayoutAlgorithm.names() so that the converters
         * can translate by name.
         */
        private final static String[] FIELDS =
            {"NORMAL", "SINGLE_COLUMN", "NARROW_COLUMNS"};

        /**
         * Converts a Zeus enum value into BLayoutAlgorithm by name through EnumUtils, and passes
         * NORMAL as the name for the default.
         */
        static <T extends Enum<T>> BLayoutAlgorithm toGeneric(T l) {
            return EnumUtils.convert(
                    l,
                    BLayoutAlgorithm.class,
                    FIELDS,
                    BLayoutAlgorithm.names(),
                    BLayoutAlgorithm.NORMAL.toString());
        }

        /**
         * Builds the matching value of the engine's LayoutAlgorithm enum, which is loaded by name
         * through the context, and passes NORMAL as the name for the default.
         */
        static Enum toZeus(Context context, BLayoutAlgorithm l) {
            return EnumUtilsZeus.convert(
                l,
                context,
                ZEUS_WETSETTINGS_LAYOUTALGOTHRIM_CLASS_NAME,
                BLayoutAlgorithm.names(),
                FIELDS,
                "NORMAL");
        }
    }

    /**
     * Same pattern for plugin state, with ON_DEMAND as the default name in both directions.
     */
    static enum PluginStateZeus {
        ;

        private final static String ZEUS_WETSETTINGS_PLUGINSTATE_CLASS_NAME
                = ZEUS_WEBSETTINGS_CLASS_NAME + "$PluginState";

        private final static String[] FIELDS = {"ON", "ON_DEMAND", "OFF"};

        static <T extends Enum<T>> BPluginState toGeneric(T p) {
            return EnumUtils.convert(
                    p,
                    BPluginState.class,
                    FIELDS,
                    BPluginState.names(),
                    BPluginState.ON_DEMAND.toString());
        }

        static Enum toZeus(Context context, BPluginState p) {
            return EnumUtilsZeus.convert(
                p,
                context,
                ZEUS_WETSETTINGS_PLUGINSTATE_CLASS_NAME,
                BPluginState.names(),
                FIELDS,
                "ON_DEMAND");
        }
    }

    /**
     * Same pattern for render priority, with NORMAL as the default name. The setter below is its
     * only user.
     */
    static enum RenderPriorityZeus {
        ;

        private final static String ZEUS_WEBSETTINGS_RENDERPRIORITY_CLASS_NAME
                = ZEUS_WEBSETTINGS_CLASS_NAME + "$RenderPriority";

        private final static String[] FIELDS = {"NORMAL", "HIGH", "LOW"};

        static <T extends Enum<T>> BRenderPriority toGeneric(T p) {
            return EnumUtils.convert(
                    p,
                    BRenderPriority.class,
                    FIELDS,
                    BRenderPriority.names(),
                    BRenderPriority.NORMAL.toString());
        }

        static Enum toZeus(Context context, BRenderPriority p) {
            return EnumUtilsZeus.convert(
                p,
                context,
                ZEUS_WEBSETTINGS_RENDERPRIORITY_CLASS_NAME,
                BRenderPriority.names(),
                FIELDS,
                "NORMAL");
        }
    }

    /**
     * Same pattern for text size, with NORMAL as the default name; the seven engine names go with
     * BTextSize.names().
     */
    static enum TextSizeZeus {
        ;

        private final static String ZEUS_WEBSETTINGS_TEXTSIZE_CLASS_NAME
                = ZEUS_WEBSETTINGS_CLASS_NAME + "$TextSize";

        private final static String[] FIELDS =
            {"SMALLEST", "SMALLER", "NORMAL", "LARGERLITTLE", "LARGER", "LARGERMORE", "LARGEST"};

        static <T extends Enum<T>> BTextSize toGeneric(T s) {
            return EnumUtils.convert(
                    s,
                    BTextSize.class,
                    FIELDS,
                    BTextSize.names(),
                    BTextSize.NORMAL.toString());
        }

        static Enum toZeus(Context context, BTextSize s) {
            return EnumUtilsZeus.convert(
                s,
                context,
                ZEUS_WEBSETTINGS_TEXTSIZE_CLASS_NAME,
                BTextSize.names(),
                FIELDS,
                "NORMAL");
        }
    }

    /**
     * Same pattern for zoom density, with CLOSE as the default name in both directions.
     */
    static enum ZoomDensityZeus {
        ;

        private final static String ZEUS_WEBSETTINGS_ZOOMDENSITY_CLASS_NAME
                = ZEUS_WEBSETTINGS_CLASS_NAME + "$ZoomDensity";

        private final static String[] FIELDS = {"FAR", "MEDIUM", "CLOSE"};

        static <T extends Enum<T>> BZoomDensity toGeneric(T d) {
            return EnumUtils.convert(
                    d,
                    BZoomDensity.class,
                    FIELDS,
                    BZoomDensity.names(),
                    BZoomDensity.CLOSE.toString());
        }

        static Enum toZeus(Context context, BZoomDensity d) {
            return EnumUtilsZeus.convert(
                d,
                context,
                ZEUS_WEBSETTINGS_ZOOMDENSITY_CLASS_NAME,
                BZoomDensity.names(),
                FIELDS,
                "CLOSE");
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getCacheMode() {
        // The default passed is the first table entry's Zeus code. The result goes through
        // convertCacheModeCodeToGeneric, so a code the table lacks comes back as -1.
        int ret  = (Integer) ReflectUtils.invokeWithResult(
                mWebKitObj,
                "getCacheMode",
                null,   /* parameterTypes */
                null,   /* params */
                sCacheModeCodeMapping[0].webkitCacheModeCode  /* returnValue */);

        return convertCacheModeCodeToGeneric(ret);
    }

    /**
     * {@inheritDoc}
     */
    public BZoomDensity getDefaultZoom() {
        // Uses CLOSE, converted to the engine enum, as the default value, then maps the engine's
        // answer back to BZoomDensity.
        Enum ret  = (Enum) ReflectUtils.invokeWithResult(
                mWebKitObj,
                "getDefaultZoom",
                null,   /* parameterTypes */
                null,   /* params */
                ZoomDensityZeus.toZeus(mContext, BZoomDensity.CLOSE) /* returnValue */);

        return ZoomDensityZeus.toGeneric(ret);
    }

    /**
     * {@inheritDoc}
     */
    protected BLayoutAlgorithm getLayoutAlgorithmImpl() {
        // The default here is NARROW_COLUMNS, which differs from the NORMAL name the converters
        // fall back to.
        Enum ret  = (Enum) ReflectUtils.invokeWithResult(
                mWebKitObj,
                "getLayoutAlgorithm",
                null,   /* parameterTypes */
                null,   /* params */
                LayoutAlgorithmZeus.toZeus(mContext, BLayoutAlgorithm.NARROW_COLUMNS) /* returnValue */);

        return LayoutAlgorithmZeus.toGeneric(ret);
    }

    /**
     * {@inheritDoc}
     */
    protected BPluginState getPluginStateImpl() {
        // The default here is OFF, while the converters fall back to ON_DEMAND.
        Enum ret  = (Enum) ReflectUtils.invokeWithResult(
                mWebKitObj,
                "getPluginState",
                null,   /* parameterTypes */
                null,   /* params */
                PluginStateZeus.toZeus(mContext, BPluginState.OFF) /* returnValue */);

        return PluginStateZeus.toGeneric(ret);
    }

    /**
     * {@inheritDoc}
     */
    protected BTextSize getTextSizeImpl() {
        Enum ret  = (Enum) ReflectUtils.invokeWithResult(
                mWebKitObj,
                "getTextSize",
                null,   /* parameterTypes */
                null,   /* params */
                TextSizeZeus.toZeus(mContext, BTextSize.NORMAL) /* returnValue */);

        return TextSizeZeus.toGeneric(ret);
    }

    /**
     * {@inheritDoc}
     */
    public void setCacheMode(int mode) {
        // Maps the generic mode to the engine's int; a generic code that is not in the table
        // becomes the first entry's Zeus code.
        int ret = convertCacheModeCodeToZeus(mode);
        ReflectUtils.invoke(
                mWebKitObj,
                "setCacheMode",
                new Class[] {int.class},
                new Object[] {ret});
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultZoom(BZoomDensity zoom) {
        // The parameter type comes from the runtime class of the converted value, so the lookup
        // matches the engine's own enum type; this requires toZeus to return a non-null value.
        Enum ret = ZoomDensityZeus.toZeus(mContext, zoom);
        ReflectUtils.invoke(
                mWebKitObj,
                "setDefaultZoom",
                new Class[] {ret.getClass()},
                new Object[] {ret});
    }

    /**
     * {@inheritDoc}
     */
    protected void setLayoutAlgorithmImpl(BLayoutAlgorithm l) {
        // Converts to the engine's LayoutAlgorithm and calls setLayoutAlgorithm with that enum's
        // runtime class as the parameter type.
        Enum ret = LayoutAlgorithmZeus.toZeus(mContext, l);
        ReflectUtils.invoke(
                mWebKitObj,
                "setLayoutAlgorithm",
                new Class[] {ret.getClass()},
                new Object[] {ret});
    }

    /**
     * {@inheritDoc}
     */
    protected void setPluginStateImpl(BPluginState state) {
        // Converts to the engine's PluginState and calls setPluginState with that enum's runtime
        // class as the parameter type.
        Enum ret = PluginStateZeus.toZeus(mContext, state);
        ReflectUtils.invoke(
                mWebKitObj,
                "setPluginState",
                new Class[] {ret.getClass()},
                new Object[] {ret});
    }

    /**
     * {@inheritDoc}
     */
    protected void setRenderPriorityImpl(BRenderPriority priority) {
        // Converts to the engine's RenderPriority and calls setRenderPriority with that enum's
        // runtime class as the parameter type.
        Enum ret = RenderPriorityZeus.toZeus(mContext, priority);
        ReflectUtils.invoke(
                mWebKitObj,
                "setRenderPriority",
                new Class[] {ret.getClass()},
                new Object[] {ret});
    }

    /**
     * {@inheritDoc}
     */
    protected void setTextSizeImpl(BTextSize t) {
        // Converts to the engine's TextSize and calls setTextSize with that enum's runtime class
        // as the parameter type.
        Enum ret = TextSizeZeus.toZeus(mContext, t);
        ReflectUtils.invoke(
                mWebKitObj,
                "setTextSize",
                new Class[] {ret.getClass()},
                new Object[] {ret});
    }
}
