/*
 * Sends each playback command to one MusicEffectPlayer per music effect, so several tracks follow
 * the video together. setupWithMusicEffectList releases and replaces the whole set. The last speed
 * is stored so that players created later start at it. Volume changes go only to the player whose
 * trackId matches.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import android.content.Context
import android.os.ParcelUuid
import com.fenriro.sdk.ve.effects.music.MusicEffect

internal class MusicEffectChoreographer(private val context: Context) {
    private val musicEffectPlayers: MutableList<MusicEffectPlayer> = mutableListOf()

    private var speed: Float = 1F

    private fun provideMusicPlayer(musicEffect: MusicEffect): MusicEffectPlayer {
        return SingleMusicEffectPlayer(context, musicEffect).apply {
            setSpeed(speed)
        }
    }

    fun release() {
        musicEffectPlayers.forEach { it.release() }
        musicEffectPlayers.clear()
    }

    fun restart() {
        musicEffectPlayers.forEach { it.restart() }
    }

    fun seekTo(pos: Long) {
        musicEffectPlayers.forEach { it.seekTo(pos) }
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
        musicEffectPlayers.forEach { it.setSpeed(speed) }
    }

    fun setVolume(musicEffectId: ParcelUuid, volume: Float) {
        // Only the first player with that id gets the volume; an unknown id changes nothing.
        musicEffectPlayers.firstOrNull { it.trackId == musicEffectId }?.setVolume(volume)
    }

    fun setupWithMusicEffectList(effects: List<MusicEffect>) {
        // Old players are released before new ones are added, so repeated setup leaves no earlier
        // ExoPlayer instances running. An empty list leaves no players.
        release()
        effects.forEach {
            musicEffectPlayers += provideMusicPlayer(it)
        }
    }

    fun updatePlayerPosition(posMs: Int) {
        musicEffectPlayers.forEach { it.updatePlayerPosition(posMs) }
    }

    fun videoHasStarted(videoPos: Long) {
        musicEffectPlayers.forEach { it.videoHasStarted(videoPos) }
    }

    fun videoHasStopped() {
        musicEffectPlayers.forEach { it.videoHasStopped() }
    }

    companion object {
        private const val LOG_TAG = "MusicChoreographer"
    }
}
