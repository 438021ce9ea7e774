/*
 * Builds effect players and managers, and converts the editor's own parameter types into the
 * effect-player library's types. Both player factories wrap a native player from
 * EffectPlayerHelper in FenriroEffectPlayer, and they throw IllegalStateException when the helper
 * returns null. The converters are mostly one-to-one enum and field mappings. createFullImageData
 * picks a frame layout from params.type, and each private helper calls the matching FullImageData
 * constructor with an orientation from getFenriroCameraOrientation.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.content.Context
import android.graphics.Rect
import android.util.Size
import com.fenriro.sdk.core.EditorEffectPlayer
import com.fenriro.sdk.core.EffectConfigParser
import com.fenriro.sdk.core.params.FullImageDataParams
import com.fenriro.sdk.core.params.PixelFormatType
import com.fenriro.sdk.core.params.TouchParams
import com.fenriro.sdk.effect_player.CameraOrientation
import com.fenriro.sdk.effect_player.ConsistencyMode
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration
import com.fenriro.sdk.effect_player.NnMode
import com.fenriro.sdk.effect_player.ProcessImageParams
import com.fenriro.sdk.effect_player.EffectPlayerHelper
import com.fenriro.sdk.recognizer.FaceSearchMode
import com.fenriro.sdk.types.FullImageData
import com.fenriro.sdk.types.PixelFormat
import com.fenriro.sdk.types.PixelRect
import com.fenriro.sdk.types.Touch

object FenriroClassFactory {

    /**
     * The utility manager gets its own resource manager, built from the same context's assets and
     * files directory.
     */
    fun createUtilityManager(
        context: Context,
        faceArToken: String
    ) = FenriroUtilityManager(
        context,
        createEffectResourceManager(context),
        faceArToken
    )

    fun createEffectResourceManager(context: Context) = EffectPlayerResourceManager(
        context.assets,
        context.filesDir
    )

    /**
     * Neural-network mode is enabled and face search is set to GOOD, with the two boolean flags
     * passed as false and true. A null result from the helper becomes IllegalStateException
     * through error.
     */
    fun createCameraEffectPlayer(size: Size, maxFaces: Int): EditorEffectPlayer {
        val instance = EffectPlayerHelper.createEffectPlayer(
            EffectPlayerConfiguration(
                size.width,
                size.height,
                NnMode.ENABLE,
                FaceSearchMode.GOOD,
                false,
                true
            )
        ) ?: error("Instance must be initialized!")

        // Only the camera player gets the face limit and SYNCHRONOUS_WHEN_EFFECT_LOADED
        // consistency at creation.
        instance.setMaxFaces(maxFaces)
        instance.setRenderConsistencyMode(ConsistencyMode.SYNCHRONOUS_WHEN_EFFECT_LOADED)
        return FenriroEffectPlayer(instance, EffectConfigParser())
    }

    /**
     * Same configuration as the camera player, but neither the face limit nor the consistency mode
     * is set, so maxFaces goes unused here.
     */
    fun createOfflineVideoEffectPlayer(size: Size, maxFaces: Int): EditorEffectPlayer {
        val instance = EffectPlayerHelper.createEffectPlayer(
            EffectPlayerConfiguration(
                size.width,
                size.height,
                NnMode.ENABLE,
                FaceSearchMode.GOOD,
                false,
                true
            )
        ) ?: error("EffectPlayer for offline video must be initialized!")

        return FenriroEffectPlayer(instance, EffectConfigParser())
    }

    /**
     * The when covers every Type value, so adding a new type fails to compile until it is mapped
     * here.
     */
    fun createFullImageData(fullImageDataParams: FullImageDataParams): FullImageData {
        return when (fullImageDataParams.type) {
            FullImageDataParams.Type.PUSH_FRAME -> asPushFrameFullImageData(fullImageDataParams)
            FullImageDataParams.Type.HQ_PHOTO -> asHqPhotoFullImageData(fullImageDataParams)
            FullImageDataParams.Type.PLAY_VIDEO -> asPlayVideoFullImageData(fullImageDataParams)
        }
    }

    fun createPixelFormat(pixelFormatType: PixelFormatType): PixelFormat {
        return getPixelFormat(pixelFormatType)
    }

    /**
     * Turns the corner form into origin plus size. For example, Rect(10, 20, 110, 70) becomes
     * PixelRect(10, 20, 100, 50).
     */
    fun createPixelRect(rect: Rect): PixelRect {
        return PixelRect(rect.left, rect.top, rect.width(), rect.height())
    }

    fun createProcessImageParams(processImageParams: com.fenriro.sdk.core.params.ProcessImageParams): ProcessImageParams {
        return asProcessImageParams(processImageParams)
    }

    /**
     * Each constant maps to the library constant of the same name except
     * DEFAULT_SYNCHRONOUS_WHEN_TRACKING, which maps to SYNCHRONOUS_WHEN_EFFECT_LOADED.
     */
    fun createConsistencyMode(consistencyMode: com.fenriro.sdk.core.params.ConsistencyMode): ConsistencyMode {
        return when (consistencyMode) {
            com.fenriro.sdk.core.params.ConsistencyMode.SYNCHRONOUS -> ConsistencyMode.SYNCHRONOUS
            com.fenriro.sdk.core.params.ConsistencyMode.ASYNCHRONOUS_CONSISTENT -> ConsistencyMode.ASYNCHRONOUS_CONSISTENT
            com.fenriro.sdk.core.params.ConsistencyMode.ASYNCHRONOUS_INCONSISTENT -> ConsistencyMode.ASYNCHRONOUS_INCONSISTENT
            com.fenriro.sdk.core.params.ConsistencyMode.DEFAULT_SYNCHRONOUS_WHEN_TRACKING -> ConsistencyMode.SYNCHRONOUS_WHEN_EFFECT_LOADED
        }
    }

    fun createBunubaTouch(touchParams: TouchParams) = asFenriroTouch(touchParams)

    /**
     * Wraps the already decoded params.image; no size or stride fields are read.
     */
    private fun asHqPhotoFullImageData(params: FullImageDataParams): FullImageData {
        return FullImageData(
            params.image,
            FullImageData.Orientation(
                getFenriroCameraOrientation(params),
                params.isRequireMirroring,
                params.faceOrientation
            )
        )
    }

    private fun asPushFrameFullImageData(params: FullImageDataParams): FullImageData {
        // A pixelFormat of 1 selects the single-plane constructor, which reads only plane0 and
        // rowStride0. Any other value passes all three planes with their row and pixel strides.
        return if (params.pixelFormat == 1) {
            FullImageData(
                params.plane0,
                Size(params.width, params.height),
                params.rowStride0,
                FullImageData.Orientation(
                    getFenriroCameraOrientation(params),
                    params.isRequireMirroring,
                    params.faceOrientation
                )
            )
        } else {
            FullImageData(
                Size(params.width, params.height),
                params.plane0,
                params.plane1,
                params.plane2,
                params.rowStride0,
                params.rowStride1,
                params.rowStride2,
                params.pixelStride0,
                params.pixelStride1,
                params.pixelStride2,
                FullImageData.Orientation(
                    getFenriroCameraOrientation(params),
                    params.isRequireMirroring,
                    params.faceOrientation
                )
            )
        }
    }

    /**
     * The row stride is width * 4, so plane0 must hold packed four-byte pixels with no row
     * padding; a width of 720 gives 2880. Face orientation is fixed at 0 rather than taken from
     * params.
     */
    private fun asPlayVideoFullImageData(params: FullImageDataParams): FullImageData = FullImageData(
        params.plane0,
        Size(params.width, params.height),
        params.width * 4,
        FullImageData.Orientation(
            getFenriroCameraOrientation(params),
            params.isRequireMirroring,
            0
        )
    )

    /**
     * One-to-one mapping; the exhaustive when forces an update whenever a new orientation is
     * added.
     */
    private fun getFenriroCameraOrientation(params: FullImageDataParams): CameraOrientation {
        return when (params.cameraOrientation) {
            com.fenriro.sdk.core.params.CameraOrientation.DEG_0 -> CameraOrientation.DEG_0
            com.fenriro.sdk.core.params.CameraOrientation.DEG_90 -> CameraOrientation.DEG_90
            com.fenriro.sdk.core.params.CameraOrientation.DEG_180 -> CameraOrientation.DEG_180
            com.fenriro.sdk.core.params.CameraOrientation.DEG_270 -> CameraOrientation.DEG_270
        }
    }

    private fun getPixelFormat(pixelFormatType: PixelFormatType): PixelFormat {
        return when (pixelFormatType) {
            PixelFormatType.RGB -> PixelFormat.RGB
            PixelFormatType.RGBA -> PixelFormat.RGBA
            PixelFormatType.BGR -> PixelFormat.BGR
            PixelFormatType.BGRA -> PixelFormat.BGRA
            PixelFormatType.ARGB -> PixelFormat.ARGB
        }
    }

    /**
     * Copies each user acne area into a new PixelRect, and a null list becomes empty. The third
     * argument is always null.
     */
    private fun asProcessImageParams(params: com.fenriro.sdk.core.params.ProcessImageParams): ProcessImageParams {
        return ProcessImageParams(
            params.acneProcessing,
            ArrayList<PixelRect>().apply {
                addAll(
                    params.acneUserAreas?.map {
                        PixelRect(it.x, it.y, it.w, it.h)
                    } ?: emptyList()
                )
            },
            null,
        )
    }

    private fun asFenriroTouch(touchParams: TouchParams): Touch {
        return Touch(touchParams.x, touchParams.y, touchParams.id)
    }
}
