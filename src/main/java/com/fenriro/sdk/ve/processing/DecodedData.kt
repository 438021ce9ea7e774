/*
 * Sealed set of results a decoder hands downstream: end of stream, a failure, a finished seek, or
 * a decoded frame, either as a raw byte buffer with its index and flags or as a texture guarded by
 * a surface output lock.
 */
package com.fenriro.sdk.ve.processing

import android.graphics.SurfaceTexture
import com.fenriro.sdk.ve.media.DecodeParams
import com.fenriro.sdk.ve.media.DecoderOutputSurface
import java.nio.ByteBuffer

internal sealed class DecodedData {

    object Finish : DecodedData()

    data class Error(val exception: Exception) : DecodedData()

    data class SeekPerformed(val seekPositionUs: Long) : DecodedData()
    
    data class Buffer(
        val params: DecodeParams,
        val dataIndex: Int,
        val data: ByteBuffer,
        val presentationTimeUs: Long,
        val flags: Int
    ) : DecodedData()
    
    data class Texture(
        val texName: Int,
        val surface: SurfaceTexture,
        val lock: DecoderOutputSurface.SurfaceOutputLock,
        val presentationTimeUs: Long,
        val params: DecodeParams
    ) : DecodedData()
}
