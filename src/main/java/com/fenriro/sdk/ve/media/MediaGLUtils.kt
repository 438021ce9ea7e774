package com.fenriro.sdk.ve.media

import android.media.MediaCodecInfo
import android.opengl.GLES20
import java.nio.ByteBuffer

/**
 * Loads decoded YUV 4:2:0 frames into three luminance textures (Y, U, V) for the YUV drawers.
 */
object MediaGLUtils {

    private fun planeSizes(params: DecodeParams): List<Pair<Int, Int>> {
        val width = params.containerWidth
        val height = params.containerHeight
        return listOf(width to height, width / 2 to height / 2, width / 2 to height / 2)
    }

    /** Allocates the storage of the three plane textures at the decoder's buffer size. */
    @JvmStatic
    fun createTextureStorage(params: DecodeParams, textures: IntArray) {
        planeSizes(params).forEachIndexed { index, (width, height) ->
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index])
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null
            )
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Copies one frame into the plane textures. Planar data holds Y, U and V one after the other;
     * semi-planar data holds Y and then U and V interleaved, which is split here.
     */
    @JvmStatic
    fun updateTexturesData(params: DecodeParams, textures: IntArray, data: ByteBuffer) {
        val sizes = planeSizes(params)
        val (lumaWidth, lumaHeight) = sizes[0]
        val (chromaWidth, chromaHeight) = sizes[1]
        val lumaSize = lumaWidth * lumaHeight
        val chromaSize = chromaWidth * chromaHeight
        val source = data.duplicate()
        val planes = when (params.colorFormat) {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar -> {
                val u = ByteBuffer.allocateDirect(chromaSize)
                val v = ByteBuffer.allocateDirect(chromaSize)
                for (i in 0 until chromaSize) {
                    val at = lumaSize + i * 2
                    if (at + 1 >= source.limit()) break
                    u.put(source.get(at))
                    v.put(source.get(at + 1))
                }
                u.rewind()
                v.rewind()
                listOf(slice(source, 0, lumaSize), u, v)
            }
            else -> listOf(
                slice(source, 0, lumaSize),
                slice(source, lumaSize, chromaSize),
                slice(source, lumaSize + chromaSize, chromaSize)
            )
        }
        planes.forEachIndexed { index, plane ->
            val (width, height) = sizes[index]
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index])
            GLES20.glTexSubImage2D(
                GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane
            )
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    private fun slice(buffer: ByteBuffer, offset: Int, length: Int): ByteBuffer {
        val copy = buffer.duplicate()
        val start = offset.coerceAtMost(copy.limit())
        copy.position(start)
        copy.limit((start + length).coerceAtMost(copy.limit()))
        return copy.slice()
    }
}
