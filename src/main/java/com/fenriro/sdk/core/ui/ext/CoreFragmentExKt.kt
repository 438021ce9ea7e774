/*
 * Fragment helpers that look for a callback on the parent fragment and then on the host activity,
 * and run a block only while at least STARTED.
 */
package com.fenriro.sdk.core.ui.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

inline fun <reified T> Fragment.getCallbackOrNull(): T? {
    return (parentFragment as? T) ?: (activity as? T) ?: null
}

fun Fragment.whenStarted(block: () -> Unit) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        block()
    }
}
