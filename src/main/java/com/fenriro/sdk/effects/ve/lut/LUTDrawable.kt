/*
 * Turns a LUT bitmap into a drawable effect. The bitmap is packed once into a byte buffer at
 * construction, and every createEffectRenderer call builds a new LUTRenderer from that same buffer
 * and the stored video size.
 */
package com.fenriro.sdk.effects.ve.lut

import android.graphics.Bitmap
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.lut.LutUtils

import java.nio.ByteBuffer
import java.util.UUID

class LUTDrawable(
    private val pathKey: String,
    private val videoSize: Size,
    bitmap: Bitmap
) : VisualEffectDrawable {
    private val mByteBuffer: ByteBuffer
    private val mLutWidth: Int
    private val mLutHeight: Int
    private val mLutSide: Int
    private val mUuid: UUID

    /**
     * drawSize is ignored here. Several renderers can share mByteBuffer because LUTRenderer
     * rewinds the buffer before uploading it.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        LUTRenderer(mByteBuffer, mLutWidth, mLutHeight, mLutSide, videoSize)

    override fun getType() = 0

    override fun getRenderParamsProvider(): RenderParamsProvider = RenderParamsProvider { null }

    override fun getCacheKey() = pathKey

    override fun getUuid(): UUID = mUuid

    init {
        mByteBuffer = LutUtils.packBitmapTo3ChBuffer(bitmap)
        mLutWidth = bitmap.width
        mLutHeight = bitmap.height
        mLutSide = LutUtils.getLutSide(mLutWidth, mLutHeight)
        mUuid = UUID.randomUUID()
        // A zero side would make LUTRenderer divide by zero, so such bitmaps are rejected here,
        // after packing has already run.
        if (mLutSide == 0) {
            throw RuntimeException(" Wrong LUT Side ")
        }
    }
}
