/*
 * Contract that maps an object effect class to the actions offered for it.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

import com.fenriro.sdk.veui.domain.effects.ObjectEffect

interface ObjectEditorActionProvider {
    fun provide(
        effectType: Class<out ObjectEffect>
    ): List<ObjectEffectTimelineEditorAction>
}
