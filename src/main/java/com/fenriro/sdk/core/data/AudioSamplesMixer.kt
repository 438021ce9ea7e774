/*
 * Exposes native ByteBuffer mixing and erase routines from the native-core-sdk library, loaded
 * when the object is first initialized.
 */
package com.fenriro.sdk.core.data

import java.nio.ByteBuffer

object AudioSamplesMixer {

    init {
        System.loadLibrary("native-core-sdk")
    }

    @JvmStatic
    external fun mixSamples(sourceBuffer: ByteBuffer, mixBuffer: ByteBuffer, volume: Int)

    @JvmStatic
    external fun erase(buffer: ByteBuffer)
}
