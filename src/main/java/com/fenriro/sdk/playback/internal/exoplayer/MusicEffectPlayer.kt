/*
 * Contract for one music track driven by video playback: commands for seek, speed, volume and
 * restart, plus callbacks for video start, stop and position.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import android.os.ParcelUuid
import com.fenriro.sdk.ve.effects.music.MusicEffect

internal interface MusicEffectPlayer {
    val trackId: ParcelUuid

    fun putMusicEffect(effect: MusicEffect)

    fun release()

    fun restart()

    fun seekTo(pos: Long)

    fun setSpeed(speed: Float)

    fun setVolume(volume: Float)

    fun updatePlayerPosition(posMs: Int)

    fun videoHasStarted(videoPos: Long)

    fun videoHasStopped()
}
