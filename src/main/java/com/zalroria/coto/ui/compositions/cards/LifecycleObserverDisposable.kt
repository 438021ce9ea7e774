/*
 * Removes the given observer from the given lifecycle when the enclosing DisposableEffect is
 * disposed, so the observer stays registered no longer than the effect.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
