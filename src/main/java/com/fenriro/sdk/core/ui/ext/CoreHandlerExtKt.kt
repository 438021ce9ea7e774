/*
 * Posts a Kotlin lambda to a Handler after the given delay.
 */
package com.fenriro.sdk.core.ui.ext

import android.os.Handler

fun Handler.postAfter(delayMillis: Long, action: () -> Unit) {
    postDelayed({ action() }, delayMillis)
}
