package com.baidu.webkit.sdk.internal;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU facts read once from /proc/cpuinfo.
 */
public class CpuInfo {

    /** Neither of the types below: x86, 64-bit ARM, older ARM and anything else. */
    private static final int CPU_TYPE_OTHER = 0;
    /** 32-bit ARMv7 with NEON. */
    private static final int CPU_TYPE_ARMV7_NEON = 1;
    /** 32-bit ARMv7 without NEON. */
    private static final int CPU_TYPE_ARMV7 = 2;

    private static final String CPUINFO_PATH = "/proc/cpuinfo";

    private static boolean sLoaded = false;
    private static int sCpuType = CPU_TYPE_OTHER;
    private static String sCpuName = null;

    /**
     * Returns CPU_TYPE_ARMV7_NEON (1), CPU_TYPE_ARMV7 (2) or CPU_TYPE_OTHER (0).
     */
    public static int getCpuType() {
        load();
        return sCpuType;
    }

    /**
     * The CPU name from /proc/cpuinfo ("Processor", else "model name", else "Hardware"), or
     * the os.arch property if none of them is there.
     */
    public static String getCpuInfoString() {
        load();
        return sCpuName;
    }

    private static synchronized void load() {
        if (sLoaded) {
            return;
        }
        String processor = null;
        String modelName = null;
        String hardware = null;
        String architecture = null;
        String features = null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPUINFO_PATH));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // Only the first occurrence counts; later processors repeat the same lines.
                if (processor == null && key.equals("Processor")) {
                    processor = value;
                } else if (modelName == null && key.equals("model name")) {
                    modelName = value;
                } else if (hardware == null && key.equals("Hardware")) {
                    hardware = value;
                } else if (architecture == null && key.equals("CPU architecture")) {
                    architecture = value;
                } else if (features == null && key.equals("Features")) {
                    features = value;
                }
            }
        } catch (Throwable t) {
            // No readable cpuinfo: the type stays CPU_TYPE_OTHER.
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                }
            }
        }

        String osArch = System.getProperty("os.arch", "");
        String name = processor != null ? processor : (modelName != null ? modelName : hardware);
        sCpuName = name != null ? name : osArch;
        sCpuType = detectCpuType(osArch, architecture, name, features);
        sLoaded = true;
    }

    private static int detectCpuType(String osArch, String architecture, String name,
            String features) {
        String arch = osArch.toLowerCase();
        // x86, x86_64, aarch64/arm64 and other processes are not 32-bit ARM.
        if (!arch.startsWith("arm") || arch.contains("64")) {
            return CPU_TYPE_OTHER;
        }
        boolean armv7;
        if (architecture != null) {
            // "7" on ARMv7; "8" or "AArch64" on 64-bit ARM.
            armv7 = architecture.equals("7");
        } else {
            armv7 = name != null && name.contains("ARMv7");
        }
        if (!armv7) {
            return CPU_TYPE_OTHER;
        }
        if (features != null) {
            for (String feature : features.split("\\s+")) {
                if (feature.equals("neon")) {
                    return CPU_TYPE_ARMV7_NEON;
                }
            }
        }
        return CPU_TYPE_ARMV7;
    }
}
