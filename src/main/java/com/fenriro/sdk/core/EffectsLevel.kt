package com.fenriro.sdk.core

/**
 * Levels of AR effects support.
 * Each [HardwareClass] has associated [EffectsLevel] which describes minimum level
 * of device needed to run effects.
 */
enum class EffectsLevel {

    /**
     * Level at which Face AR effects are not supported.
     */
    EFFECTS_L0_NO_MASK,

    /**
     * Only L0 disables Face AR; every other level enables it.
     */
    EFFECTS_L1_LOW,

    EFFECTS_L2_MEDIUM,

    EFFECTS_L3_HIGH,
}
