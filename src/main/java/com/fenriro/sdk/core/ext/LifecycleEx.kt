/*
 * Runs a block only if the relevant lifecycle has reached at least the given state, and otherwise
 * skips it without deferring it.
 */
package com.fenriro.sdk.core.ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner

fun Fragment.whenStateAtLeast(state: Lifecycle.State, block: () -> Unit) {
    // Checking view first avoids reading viewLifecycleOwner, which throws when the fragment has no
    // view.
    if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(state)) {
        block()
    }
}

fun View.whenStateAtLeast(state: Lifecycle.State, block: () -> Unit) {
    val currentState = findViewTreeLifecycleOwner()?.lifecycle?.currentState ?: return
    if (currentState.isAtLeast(state)) block()
}
