/*
 * Contract for supplying the ordered actions that a music timeline editor offers.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

internal interface MusicEditorActionProvider {
    fun provide(): List<MusicEffectTimelineEditorAction>
}
