// Stand-in for the native face-AR effect player (libfenriro), which can't be had here. Called
// members only. There is no native player: EffectPlayer.CppProxy.create gives none, and the
// version is 0.0.
package com.fenriro.sdk.effect_player

import com.fenriro.sdk.scene.RenderBackendType
import com.fenriro.sdk.types.Data
import com.fenriro.sdk.types.FullImageData
import com.fenriro.sdk.types.PixelFormat
import com.fenriro.sdk.types.PixelRect
import com.fenriro.sdk.types.Touch
import com.fenriro.sdk.recognizer.FaceSearchMode

/**
 * Declares the effect player's drawing, playback, frame and surface calls without implementing
 * them; CppProxy.create always returns null, so no player is made, the render backend type is only
 * stored and read back (starting at the enum's first value), and both version numbers are 0.
 */
interface EffectPlayer {
    fun getInputManager(): InputManager?
    fun effectManager(): EffectManager?
    fun captureBlit(width: Int, height: Int)
    fun draw(): Long
    fun playbackPause()
    fun playbackPlay()
    fun playbackStop()
    fun processImage(image: FullImageData, format: PixelFormat, params: ProcessImageParams): Data
    fun pushFrame(image: FullImageData)
    fun pushFrameWithNumber(image: FullImageData, frameNumber: Long)
    fun setExternalCameraTexture(textureId: Int, width: Int, height: Int)
    fun setRenderConsistencyMode(mode: ConsistencyMode)
    fun setRenderTransform(source: PixelRect, destination: PixelRect, flipX: Boolean, flipY: Boolean)
    fun setUseExtCamTex(use: Boolean)
    fun surfaceChanged(width: Int, height: Int)
    fun surfaceCreated(width: Int, height: Int)
    fun surfaceDestroyed()
    fun setMaxFaces(maxFaces: Int)

    object CppProxy {
        private var renderBackendType = RenderBackendType.values().first()

        @JvmStatic
        fun create(configuration: EffectPlayerConfiguration): EffectPlayer? = null

        @JvmStatic
        fun getCurrentRenderBackendType(): RenderBackendType = renderBackendType

        @JvmStatic
        fun setRenderBackend(type: RenderBackendType) {
            renderBackendType = type
        }

        @JvmStatic
        fun versionMajor(): Int = 0

        @JvmStatic
        fun versionMinor(): Int = 0
    }
}

class EffectPlayerConfiguration(
    val width: Int,
    val height: Int,
    val nnMode: NnMode,
    val faceSearchMode: FaceSearchMode,
    val isDebugEnabled: Boolean,
    val flipY: Boolean
)

enum class NnMode { ENABLE, DISABLE }

enum class ConsistencyMode {
    SYNCHRONOUS,
    SYNCHRONOUS_WHEN_EFFECT_LOADED,
    ASYNCHRONOUS_CONSISTENT,
    ASYNCHRONOUS_INCONSISTENT
}

enum class CameraOrientation { DEG_0, DEG_90, DEG_180, DEG_270 }

class ProcessImageParams(
    val acneProcessing: Boolean,
    val acneUserAreas: ArrayList<PixelRect>,
    val faceData: Any?
)

interface InputManager {
    fun onTouchesBegan(touches: HashMap<Long, Touch>)
    fun onTouchesCancelled(touches: HashMap<Long, Touch>)
    fun onTouchesEnded(touches: HashMap<Long, Touch>)
    fun onTouchesMoved(touches: HashMap<Long, Touch>)
}

fun interface EffectActivatedListener {
    fun onEffectActivated(url: String)
}

fun interface EffectEventListener {
    fun onEffectEvent(name: String, params: HashMap<String, String>)
}

fun interface ErrorListener {
    fun onError(domain: String, message: String)
}

fun interface HintListener {
    fun onHint(hint: String)
}

fun interface JsCallback {
    fun onResult(result: String)
}
