/*
 * Runs a block only when the device API level is strictly above version.
 */
package com.fenriro.sdk.core.ext

import android.os.Build

fun doIfVersionGreaterThan(version: Int, block: () -> Unit) {
    if (Build.VERSION.SDK_INT > version) {
        block()
    }
}
