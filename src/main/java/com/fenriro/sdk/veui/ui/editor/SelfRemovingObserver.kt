/*
 * Observer that detaches itself on its first value and does nothing else, so it reacts to at most
 * one emission.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class SelfRemovingObserver(private val observed: LiveData<*>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        observed.removeObserver(this)
    }
}
