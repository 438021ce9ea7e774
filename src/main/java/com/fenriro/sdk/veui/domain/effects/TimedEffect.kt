/*
 * Shared timing contract of identity, duration and timeline placement, implemented by
 * EditorMusicEffect.
 */
package com.fenriro.sdk.veui.domain.effects

import android.os.ParcelUuid

interface TimedEffect {
    val uuid: ParcelUuid
    val effectDurationMs: Long
    val startOnTimelineMs: Long
    val timelineIndex: Int
}
