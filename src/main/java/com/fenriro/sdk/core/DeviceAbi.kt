/*
 * Enumerates the four device CPU ABIs declared as supported.
 */
package com.fenriro.sdk.core

import androidx.annotation.Keep

/**
 * Supported device ABIs
 */
@Keep
enum class DeviceAbi {
    ARM_V7,
    ARM_V8,
    X86,
    X86_64
}
