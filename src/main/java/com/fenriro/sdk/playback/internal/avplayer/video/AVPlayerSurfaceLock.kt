/*
 * Pairs a one-permit semaphore for lock and unlock with a two-party barrier, so awaitFrameReceive
 * blocks until another thread calls onFrameReceived.
 */
package com.fenriro.sdk.playback.internal.avplayer.video

import com.fenriro.sdk.ve.media.DecoderOutputSurface

import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Semaphore

class AVPlayerSurfaceLock : DecoderOutputSurface.SurfaceOutputLock {
    private val semaphore = Semaphore(1)
    private val cyclicBarrier = CyclicBarrier(2)

    override fun awaitFrameReceive() {
        cyclicBarrier.await()
        // Re-arms the barrier for the next frame.
        cyclicBarrier.reset()
    }

    override fun lock() = semaphore.acquire()
    override fun onFrameReceived() {
        cyclicBarrier.await()
    }

    override fun unlock() = semaphore.release()
}
