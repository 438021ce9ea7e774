/*
 * Drives a native thumbnail decoder through an opaque handle that `nativeInit` creates when the
 * object is built and that every other native call takes. The native side reports each decoded
 * frame through the callback passed to `nativeInit`, and this code forwards it to `callback` keyed
 * by the video's UUID. `setParams` turns the per-video request data into a flat metadata array and
 * keeps it, so that a video seen before keeps its resolved path. `collect` passes index ranges to
 * the decoder as a flat array of start and end values.
 */
package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelUuid
import androidx.annotation.Keep
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.media.FFmpegHelper
import java.util.UUID

internal class FFmpegThumbCollector(
    private val context: Context,
    private val callback: ThumbCollectorWorkerCallback
) : ThumbCollectorWorker {

    /**
     * Holds the native handle; `destroy` sets it to 0.
     */
    private var nativeHandle: Long
    /**
     * The metadata array from the last `setParams` call, searched by UUID to reuse resolved paths.
     */
    private var previousMeta: Array<NativeSingleVideoRangeThumbsMeta> = emptyArray()

    init {
        nativeHandle = nativeInit(object : NativeDecodeThumbnailCallback {
            override fun onDecoded(uuid: String, index: Int, bitmap: Bitmap?) {
                // `UUID.fromString` throws if the native side returns a string that is not in UUID
                // form.
                callback.handleThumbnailResult(ParcelUuid(UUID.fromString(uuid)), index, bitmap)
            }
        })
    }

    override fun collect(thumbIndices: List<IntRange>): Boolean {
        // Each range adds its first and last index, so `[0..3, 7..9]` becomes `[0, 3, 7, 9]`. The
        // array length is always even, and the natives read it as pairs.
        val indices = thumbIndices
            .flatMap { listOf(it.first, it.last) }
            .toIntArray()

        // An empty request reports success without calling the decoder.
        return if (indices.isEmpty()) {
            true
        } else {
            nativeDecodeThumbnails(nativeHandle, indices)
        }
    }

    override fun collectFirstFrames(): Boolean {
        return nativeCollectFirstFrames(nativeHandle)
    }

    override fun destroy() {
        nativeDestroy(nativeHandle)
        nativeHandle = 0
    }

    override fun setParams(
        config: ThumbRequestParams.ThumbsConfig,
        videoParams: List<ThumbSingleVideoParams>
    ) {
        // When the path lookup returns null, an empty string is passed as the path.
        val newParams = videoParams
            .map { singleParam ->
                val uuid = singleParam.meta.uuid.toString()
                // Reuse the already resolved path of a known video before asking for a new one
                val path = previousMeta
                    .firstOrNull { it.uuid == uuid }
                    ?.path
                    ?: FFmpegHelper.getSafPathForRead(context, singleParam.requestParams.uri)
                    ?: ""

                NativeSingleVideoRangeThumbsMeta(
                    uuid = uuid,
                    path = path,
                    startOnSourceMicroSec = singleParam.meta.startOnSourceMicroSec,
                    durationMicroSec = singleParam.meta.durationMicroSec,
                    thumbsCount = singleParam.meta.thumbsCount,
                    rotation = singleParam.meta.rotation,
                    lastRemainderPart = singleParam.meta.lastThumbRemainderPart,
                )
            }
            .toTypedArray()
            .also { previousMeta = it }

        // `config.height` is the only config value that reaches the native side, as the thumbnail
        // height in pixels.
        nativeSetParams(nativeHandle, newParams, config.height)
    }

    override fun stop() {
        nativeInterruptDecoder(nativeHandle)
    }

    @Keep
    class NativeSingleVideoRangeThumbsMeta(
        val uuid: String,
        val path: String,
        val startOnSourceMicroSec: Long,
        val durationMicroSec: Long,
        val thumbsCount: Int,
        val rotation: Rotation,
        val lastRemainderPart: Double,
    )

    @Keep
    fun interface NativeDecodeThumbnailCallback {
        fun onDecoded(uuid: String, index: Int, bitmap: Bitmap?)
    }

    private external fun nativeInit(callback: NativeDecodeThumbnailCallback): Long

    private external fun nativeDestroy(handle: Long)

    private external fun nativeCollectFirstFrames(handle: Long): Boolean

    private external fun nativeSetParams(handle: Long, params: Array<NativeSingleVideoRangeThumbsMeta>, thumbHeightPx: Int)

    private external fun nativeDecodeThumbnails(handle: Long, requests: IntArray): Boolean

    private external fun nativeInterruptDecoder(handle: Long)
}
