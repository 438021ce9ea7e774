/*
 * Supplies the timeline with views for music effects. provideView builds a themed SoundWaveView
 * from an EditorMusicEffect, and updateViewIfNeeded refreshes that view when the effect changes.
 * Both methods reject other effect or view types through require, which throws
 * IllegalArgumentException. Background colours are drawn at random on each call.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.content.Context
import android.graphics.Color
import android.view.View
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.music.widget.SoundWaveView
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import androidx.appcompat.view.ContextThemeWrapper
import kotlin.random.Random

class MusicTimelineViewProviderImpl : TimelineViewProvider {

    companion object {
        private const val MAX_COLOR_COMPONENT = 150
    }

    override fun provideView(
        context: Context,
        info: TimedEffect,
        timeMsPerPixel: Double
    ): View {
        require(info is EditorMusicEffect)

        // Wrapping the context in the style that the theme attribute points to lets the wave view
        // pick up music-specific styling without changing the caller's theme.
        val themedMusicContext = ContextThemeWrapper(
            context,
            context.getResIdFromAttr(R.attr.musicEditorTimelineSoundWaveStyle)
        )
        val view = SoundWaveView(themedMusicContext).apply {
            setDescriptionText(info.sourceTitle)
            setBlockDurationMs(blockWidth / timeMsPerPixel.toFloat())
            setSoundData(
                info.waveData,
                info.sourceDurationMs,
                info.effectDurationMs,
                info.startOnSourceMs
            )
        }
        return view
    }

    override fun provideBackgroundColor(view: View, alpha: Int): Int {
        // For example, r = 120 and g = 90 are both at or below 150, so blue is drawn from 0 to
        // 255. With r = 200, blue is drawn only from 0 to 149.
        return Random.run {
            val r = nextInt(256)
            val g = nextInt(256)
            // Blue is limited when red or green is already bright
            Color.argb(
                alpha,
                r,
                g,
                if (r <= MAX_COLOR_COMPONENT && g <= MAX_COLOR_COMPONENT) nextInt(256) else nextInt(MAX_COLOR_COMPONENT)
            )
        }
    }

    override fun updateViewIfNeeded(
        view: View,
        newEffect: TimedEffect,
        previousEffect: TimedEffect,
        timeMsPerPixel: Double
    ) {
        require(view is SoundWaveView)
        require(newEffect is EditorMusicEffect && previousEffect is EditorMusicEffect)

        // Only a change in wave data or effect duration triggers a redraw. A change to the start
        // offset or source duration alone leaves the view as it was.
        if (newEffect.waveData != previousEffect.waveData || newEffect.effectDurationMs != previousEffect.effectDurationMs) {
            view.setBlockDurationMs(view.blockWidth / timeMsPerPixel.toFloat())
            view.setSoundData(
                newEffect.waveData,
                newEffect.sourceDurationMs,
                newEffect.effectDurationMs,
                newEffect.startOnSourceMs
            )
        }
    }

    override fun provideBackgroundOutlineResource(view: View): Int =
        R.drawable.bg_selectable_music_effect
}
