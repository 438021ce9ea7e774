/*
 * Guards a decoder output surface with a one-permit semaphore: lock blocks until no other caller
 * holds it, and unlock frees it.
 */
package com.fenriro.sdk.export.internal

import com.fenriro.sdk.ve.media.DecoderOutputSurface
import java.util.concurrent.Semaphore

class DecoderSurfaceLockImpl : DecoderOutputSurface.SurfaceOutputLock {

    private val semaphore = Semaphore(1)

    override fun onFrameReceived() {
        // no-op
    }

    override fun awaitFrameReceive() {
        // no-op
    }

    override fun lock() {
        semaphore.acquire()
    }

    override fun unlock() {
        semaphore.release()
    }
}
