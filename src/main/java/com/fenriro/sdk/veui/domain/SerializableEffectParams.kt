package com.fenriro.sdk.veui.domain

/**
 * An effect as saved with a draft: where it starts on the timeline and how long it lasts.
 */
interface SerializableEffectParams {
    val startOnTimelineMs: Long
    val effectDurationMs: Long
}
