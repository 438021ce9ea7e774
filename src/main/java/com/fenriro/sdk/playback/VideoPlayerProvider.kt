package com.fenriro.sdk.playback

import android.util.Size
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.Volatile

/**
 * Hands out pooled players, creating one through the factory only when none is free.
 */
class VideoPlayerProvider (
    private val playerFactory: VideoPlayerFactory
) {

    private val lock = ReentrantLock()
    private val acquiredCondition: Condition = lock.newCondition()

    @Volatile
    private var acquiredCount = 0
    private val available = mutableListOf<VideoPlayer>()

    fun getInstance(size: Size): VideoPlayer {
        lock.withLock {
            val videoPlayer = available.run {
                if (isEmpty()) {
                    add(playerFactory.provideVideoPlayer())
                }
                // The list is never empty here, because the branch above adds a player when it is.
                removeFirst()
            }

            // Counted so that clear(true) can block until every player handed out has come back.
            ++acquiredCount

            // Reinitialize video player if it was released
            when (videoPlayer.isPrepared) {
                false -> videoPlayer.prepare(size)
                true -> videoPlayer.setVideoSize(size)
            }

            return videoPlayer
        }
    }

    fun releaseInstance(videoPlayer: VideoPlayer) {
        lock.withLock {
            // Reset the player state before returning it to the pool
            videoPlayer.setVideoRanges(emptyList())
            videoPlayer.setEffects(emptyList())
            videoPlayer.seekTo(0)
            videoPlayer.setCallback(null)
            videoPlayer.setMaskEffectsListener(null)

            available.add(videoPlayer)
            --acquiredCount
            acquiredCondition.signalAll()
        }
    }

    /**
     * Release all available video player instances
     *
     * @param wait when specified method blocks execution until all acquired player instances are
     * released.
     */
    fun clear(wait: Boolean) {
        lock.withLock {
            // wait for all acquired player instances to be returned
            while (wait && acquiredCount != 0) {
                acquiredCondition.await()
            }
            // Only pooled players are released here; with wait false, players still held by
            // callers are left as they are.
            available.forEach { it.release(wait) }
            available.clear()
        }
    }
}
