/*
 * Sorts the running device into a `HardwareClass` performance tier. Lookup stops at the first hit,
 * in this order: exact device table matched against several `Build` fields, then SoC name pairs
 * matched against `Build.HARDWARE`, then GPU name pairs matched against the renderer string, and
 * finally a fallback from the native ABI and CPU core count. The static tables are filled once,
 * and the native library that provides `getAbi` is loaded at the end of class initialisation.
 */
package com.fenriro.sdk.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

public class HardwareCapabilitiesDetector {
    static final String TAG = "HardwareCapDetector";
    private static final Map<String, HardwareClass> DEVICES = new HashMap();
    private static final Map<Pair<String, String>, HardwareClass> SOC_LIST = new HashMap();
    private static final Map<Pair<String, String>, HardwareClass> GPU_LIST = new HashMap();

    private HardwareCapabilitiesDetector() {
        // Static-only utility; even reflective instantiation fails.
        throw new AssertionError("Constructor invocation is not allowed!");
    }

    /**
     * Case-insensitive test that every part occurs somewhere in value. For example, "Exynos9810"
     * with parts "exynos" and "9810" is true. A null or empty value is always false.
     */
    private static boolean check(String value, String... parts) {
        if (!TextUtils.isEmpty(value)) {
            String lowerCase = value.toLowerCase(Locale.ENGLISH);
            for (String part : parts) {
                if (!lowerCase.contains(part.toLowerCase(Locale.ENGLISH))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tries entries in HashMap iteration order, so if a name matches several pairs, which class
     * wins is not fixed. A null name yields null.
     */
    private static HardwareClass getClassByMap(String name, Map<Pair<String, String>, HardwareClass> map) {
        if (name != null) {
            for (Map.Entry<Pair<String, String>, HardwareClass> entry : map.entrySet()) {
                if (check(name, entry.getKey().first, entry.getKey().second)) {
                    return entry.getValue();
                }
            }
            return null;
        }
        return null;
    }

    private static HardwareClass getClassFromDevices() {
        for (Map.Entry<String, HardwareClass> entry : DEVICES.entrySet()) {
            String key = entry.getKey();
            // A key matches if it occurs in any of HARDWARE, BOARD, DEVICE or MODEL, so a short
            // key can match within a longer name.
            if (!check(Build.HARDWARE, key) && !check(Build.BOARD, key) && !check(Build.DEVICE, key) && !check(Build.MODEL, key)) {
                continue;
            }
            return entry.getValue();
        }
        return null;
    }

    public static HardwareClass getHardwareClass(String renderer) {
        HardwareClass hardwareClass;
        DeviceAbi abi = getAbi();
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        Log.d(TAG, "Hardware.BOARD = " + Build.BOARD);
        String hardware = Build.HARDWARE;
        Log.d(TAG, "Hardware.HARDWARE = " + hardware);
        Log.d(TAG, "Hardware.DEVICE = " + Build.DEVICE);
        Log.d(TAG, "Hardware.MODEL = " + Build.MODEL);
        Log.d(TAG, "Hardware.MANUFACTURER = " + Build.MANUFACTURER);
        Log.d(TAG, "Hardware.BRAND = " + Build.BRAND);
        Log.d(TAG, "Hardware.ABI = " + abi.toString());
        Log.d(TAG, "Hardware.Cores = " + availableProcessors);
        Log.d(TAG, "Hardware.Renderer = " + renderer);
        HardwareClass classFromDevices = getClassFromDevices();
        if (classFromDevices != null) {
            return classFromDevices;
        }
        HardwareClass classByMap = getClassByMap(hardware, SOC_LIST);
        if (classByMap != null) {
            return classByMap;
        }
        // A null renderer skips the GPU table and falls through to the ABI fallback.
        HardwareClass classByMap2 = getClassByMap(renderer, GPU_LIST);
        if (classByMap2 != null) {
            return classByMap2;
        }
        // Fallback tiers, for example: ARM_V8 with 8 cores gives PERF_C3_MEDIUM; ARM_V7 with 6
        // cores gives PERF_C1_LOWEST if cpuinfo reports 64-bit hardware, else
        // PERF_C0_NOT_SUPPORTED; ARM_V7 with 2 cores is always PERF_C0_NOT_SUPPORTED.
        switch (abi) {
            case X86:
            case X86_64:
                hardwareClass = HardwareClass.PERF_C1_LOWEST;
                break;
            case ARM_V7:
                if (availableProcessors < 4) {
                    hardwareClass = HardwareClass.PERF_C0_NOT_SUPPORTED;
                } else if (availableProcessors < 8) {
                    if (isARMv8In32BitMode()) {
                        hardwareClass = HardwareClass.PERF_C1_LOWEST;
                    } else {
                        hardwareClass = HardwareClass.PERF_C0_NOT_SUPPORTED;
                    }
                } else {
                    hardwareClass = HardwareClass.PERF_C2_LOW;
                }
                break;
            case ARM_V8:
                if (availableProcessors < 8) {
                    hardwareClass = HardwareClass.PERF_C2_LOW;
                } else {
                    hardwareClass = HardwareClass.PERF_C3_MEDIUM;
                }
                break;
            default:
                hardwareClass = HardwareClass.PERF_C0_NOT_SUPPORTED;
                break;
        }
        return hardwareClass;
    }

    private static boolean isARMv8In32BitMode() {
        try (Scanner scanner = new Scanner(new File("/proc/cpuinfo"))) {
            while (scanner.hasNextLine()) {
                String lowerCase = scanner.nextLine().toLowerCase(Locale.ENGLISH);
                // Any line containing "cpu", "architecture" and an "8" counts. For example, "CPU
                // architecture: 8" lowercases to a match.
                if (lowerCase.contains("cpu") && lowerCase.contains("architecture") && lowerCase.contains("8")) {
                    return true;
                }
                if (lowerCase.contains("processor") && lowerCase.contains("aarch64")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Backed by the native library loaded in the static block, so it is callable only after class
     * initialisation finishes.
     */
    private static native DeviceAbi getAbi();

    static {
        Map<String, HardwareClass> deviceMap = DEVICES;
        deviceMap.put("SM-A105F", HardwareClass.PERF_C3_MEDIUM);
        deviceMap.put("SM-J260F", HardwareClass.PERF_C1_LOWEST);
        deviceMap.put("Redmi 6A", HardwareClass.PERF_C1_LOWEST);
        HardwareClass hardwareClass = HardwareClass.PERF_C0_NOT_SUPPORTED;
        deviceMap.put("exynos7580", hardwareClass);
        deviceMap.put("a5xelte", hardwareClass);
        deviceMap.put("SM-A510F", hardwareClass);
        Map<Pair<String, String>, HardwareClass> socMap = SOC_LIST;
        socMap.put(new Pair<>("exynos", "8895"), HardwareClass.PERF_C4_HIGH);
        socMap.put(new Pair<>("exynos", "9810"), HardwareClass.PERF_C4_HIGH);
        socMap.put(new Pair<>("exynos", "9820"), HardwareClass.PERF_C4_HIGH);
        socMap.put(new Pair<>("exynos", "990"), HardwareClass.PERF_C5_HIGHEST);
        socMap.put(new Pair<>("kirin", "970"), HardwareClass.PERF_C4_HIGH);
        socMap.put(new Pair<>("kirin", "980"), HardwareClass.PERF_C4_HIGH);
        socMap.put(new Pair<>("kirin", "990"), HardwareClass.PERF_C5_HIGHEST);
        Map<Pair<String, String>, HardwareClass> gpuMap = GPU_LIST;
        gpuMap.put(new Pair<>("adreno", "512"), HardwareClass.PERF_C4_HIGH);
        gpuMap.put(new Pair<>("adreno", "530"), HardwareClass.PERF_C4_HIGH);
        gpuMap.put(new Pair<>("adreno", "540"), HardwareClass.PERF_C4_HIGH);
        // Adds 30 pairs, from "610" through "639"; "640" is mapped separately to a higher tier.
        for (int i = 610; i < 640; i++) {
            gpuMap.put(new Pair<>("adreno", Integer.toString(i)), HardwareClass.PERF_C4_HIGH);
        }
        GPU_LIST.put(new Pair<>("adreno", "640"), HardwareClass.PERF_C5_HIGHEST);
        Map<Pair<String, String>, HardwareClass> highEndGpuMap = GPU_LIST;
        highEndGpuMap.put(new Pair<>("adreno", "650"), HardwareClass.PERF_C5_HIGHEST);
        highEndGpuMap.put(new Pair<>("mali", "g78"), HardwareClass.PERF_C5_HIGHEST);
        // Loaded last, after the tables, so getAbi has its native implementation before
        // getHardwareClass can run.
        System.loadLibrary("native-core-sdk");
    }
}
