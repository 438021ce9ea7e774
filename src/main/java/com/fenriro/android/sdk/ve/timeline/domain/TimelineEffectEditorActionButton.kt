/*
 * Pairs an editor action with whether its button is enabled.
 */
package com.fenriro.android.sdk.ve.timeline.domain

data class TimelineEffectEditorActionButton(
    val action: TimelineEffectEditorAction,
    val isEnabled: Boolean,
)
