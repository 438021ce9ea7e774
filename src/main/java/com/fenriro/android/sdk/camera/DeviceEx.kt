/*
 * Reports whether the device's manufacturer or brand, lowercased, contains a vendor name such as
 * samsung or xiaomi.
 */
package com.fenriro.android.sdk.camera

import android.os.Build
import java.util.Locale

val isSamsung: Boolean
    get() = isBrand("samsung")

val isXiaomi: Boolean
    get() = isBrand("xiaomi")

private fun isBrand(template: String): Boolean =
    Build.MANUFACTURER?.lowercase(Locale.ENGLISH)?.contains(template) == true
            || Build.BRAND?.lowercase(Locale.ENGLISH)?.contains(template) == true
