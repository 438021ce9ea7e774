/*
 * Receives the download, start and stop requests that ActionableEffectView sends for its effect.
 */
package com.fenriro.sdk.veui.ui.widget

import com.fenriro.sdk.core.effects.Effect

interface ActionableViewCallback {
    fun onDownloadEffect(effect: Effect)
    fun onStartEffect(effect: Effect)
    fun onStopEffect(effect: Effect)
}
