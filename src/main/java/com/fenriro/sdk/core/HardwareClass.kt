package com.fenriro.sdk.core

/**
 * Profiles general device hardware performance to suggest optimal resolution.
 */
enum class HardwareClass(
    val optimalResolution: VideoResolution.Exact,
    val effectsClass: EffectsLevel
) {
    /**
     * C0 and C1 share resolution and effects level; only C0 disables the editor in
     * SDKCompatibilityDetectorImpl.
     */
    PERF_C0_NOT_SUPPORTED(
        optimalResolution = VideoResolution.Exact.VGA360,
        effectsClass = EffectsLevel.EFFECTS_L0_NO_MASK
    ),

    PERF_C1_LOWEST(
        optimalResolution = VideoResolution.Exact.VGA360,
        effectsClass = EffectsLevel.EFFECTS_L0_NO_MASK
    ),

    PERF_C2_LOW(
        optimalResolution = VideoResolution.Exact.VGA360,
        effectsClass = EffectsLevel.EFFECTS_L1_LOW
    ),

    PERF_C3_MEDIUM(
        optimalResolution = VideoResolution.Exact.HD,
        effectsClass = EffectsLevel.EFFECTS_L2_MEDIUM
    ),

    /**
     * FHD output but only medium effects; only C5 reaches EFFECTS_L3_HIGH.
     */
    PERF_C4_HIGH(
        optimalResolution = VideoResolution.Exact.FHD,
        effectsClass = EffectsLevel.EFFECTS_L2_MEDIUM
    ),

    PERF_C5_HIGHEST(
        optimalResolution = VideoResolution.Exact.FHD,
        effectsClass = EffectsLevel.EFFECTS_L3_HIGH
    )
}

/**
 * Shows whether the Face AR processing is allowed on this hardware class or not.
 */
val HardwareClass.supportsFaceAR: Boolean
    get() {
        // False only for C0 and C1, the two classes mapped to L0.
        return effectsClass != EffectsLevel.EFFECTS_L0_NO_MASK
    }
