package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import android.opengl.GLES20
import android.util.Size
import androidx.annotation.Keep
import com.fenriro.sdk.effects.ve.GifDecoder
import java.nio.ByteBuffer

/**
 * Implements decoding of GIFs via FFmpeg C lib.
 * @param context is the current Android context.
 * @param uri is the source file of GIF to decode.
 * @param framesCache is the GIF frames cache that is evicted on release.
 */
internal class FFmpegGifDecoder(
    context: Context,
    private val uri: Uri,
    private val framesCache: GifFramesCache,
) : GifDecoder {

    /**
     * Non-zero native pointer; the constructor throws IllegalStateException ("Broken gif file")
     * when nativeInit returns 0.
     */
    private val handle: Long
    private val format: Format
    override val size: Size
    override val frameDurationsMs: List<Long>

    init {
        handle = nativeInit(FFmpegHelper.getSafPathForRead(context, uri) ?: "")
            .takeIf { it != 0L } ?: error("Broken gif file")
        format = nativeGetFormat(handle)
        size = Size(format.width, format.height)
        // Copied into a List, so later changes to the native LongArray are not seen.
        frameDurationsMs = format.frameDurationsMs.toList()
    }

    /**
     * Returns a frame by its id. Returns cached frame if it has been decoded early.
     * @param frameIndex is the index of a frame to get.
     */
    private fun getFrame(frameIndex: Int): ByteBuffer? {
        val cacheKey = GifFramesCache.CacheKey(uri, frameIndex)

        // A cached frame skips native decoding; an empty array from native yields null and is not
        // cached.
        return framesCache[cacheKey] ?: nativeGetFrame(handle, cacheKey.frameIndex)
            .takeIf { it.isNotEmpty() }
            ?.let { ByteBuffer.wrap(it) }
            ?.also { framesCache[cacheKey] = it }
    }

    /**
     * Uploads RGBA pixels into the texture bound to GL_TEXTURE_2D at level 0, which must already
     * be at least width×height; needs a current GL context; a missing frame is skipped.
     */
    override fun frameToTexture(frameIndex: Int) = getFrame(frameIndex)?.let { buffer ->
        GLES20.glTexSubImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            0,
            0,
            format.width,
            format.height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            buffer
        )
    }.let { Unit }

    /**
     * Frees the native decoder and evicts every cached frame for this uri.
     */
    override fun release() = nativeClear(handle).also { framesCache.evict(uri) }

    @Keep
    data class Format(
        val width: Int,
        val height: Int,
        val frameDurationsMs: LongArray,
    )

    private external fun nativeInit(path: String): Long
    private external fun nativeClear(ptr: Long)
    private external fun nativeGetFormat(ptr: Long): Format
    private external fun nativeGetFrame(ptr: Long, frameIdx: Int): ByteArray

    companion object {
        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
