package com.fenriro.sdk.core

import android.graphics.Rect
import android.view.View
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.params.ConsistencyMode
import com.fenriro.sdk.core.params.FullImageDataParams
import com.fenriro.sdk.core.params.PixelFormatType
import com.fenriro.sdk.core.params.ProcessImageParams
import com.fenriro.sdk.core.params.TextOnMaskInfo
import java.nio.ByteBuffer

/**
 * Rendering follows the surface: surfaceCreated creates the render context before surfaceChanged
 * and draw, and surfaceDestroyed releases it. Effects load either in the caller thread or
 * asynchronously, with the result reported through the listener. captureBlit needs a current
 * OpenGL ES context and fills the buffer that readPixels reads, and setEffectSize fixes the render
 * size when drawing into a temporary blit buffer. destroy ends the player.
 */
interface EditorEffectPlayer {
    /**
     * Initialize surface with size and creates render context.
     * @param width surface width
     * @param height surface height
     */
    fun surfaceCreated(width: Int, height: Int)

    /**
     * Initialize surface size
     * @param width surface width
     * @param height surface height
     */
    fun surfaceChanged(width: Int, height: Int)

    /**
     * Render one frame and update internal state variables
     */
    fun draw(): Long

    /**
     * setUseExtCamTex
     * @param use TRUE to enable otherwise FALSE
     */
    fun setUseExtCamTex(use: Boolean)

    /**
     * Set OES texture bundle to use external camera
     * @param textureId OES texture bundle identifier
     * @param width texture bundle width
     * @param height texture bundle height
     */
    fun setExternalCameraTexture(textureId: Int, width: Int, height: Int)

    /**
     * @param srcRect Source rectangle from source 2D texture for copy
     * @param dstRect Destination rectangle for copy pixels
     */
    fun setRenderTransform(srcRect: Rect, dstRect: Rect)

    /**
     * Resource release
     */
    fun surfaceDestroyed()

    /**
     * Push CPU frame to internal modules
     * @param fullImageDataParams YUV frame data with plane separate for Y, U and V
     */
    fun pushFrame(fullImageDataParams: FullImageDataParams)

    /**
     * Push CPU frame with its sequential number to internal modules.
     * @param fullImageData YUV frame data with plane separate for Y, U and V
     * @param frameNum Frame sequencial number
     */
    fun pushFrameWithNumber(fullImageData: FullImageDataParams, frameNum: Long)

    /**
     * Get string version with SDK build information
     * @return Version information
     */
    val version: String

    /**
     * Load effect from system path synchronously (in caller thread)
     * @param path Directory system path
     */
    fun loadEffect(path: String)

    /**
     * Load effect from system path asynchronously (internal thread)
     * @param path Directory system path
     * @param listener Effect loading result
     */
    fun loadEffectAsync(path: String, listener: OnEffectActivatedListener?)

    /**
     * Get ArEffect meta info
     * @param path System path to effect directory
     * @return ArEffect meta info
     */
    fun getArEffectInfo(path: String): ArEffectInfo

    /**
     * Unload current effect synchronously (in caller thread)
     */
    fun unloadEffect()

    /*
     * Unload current effect asynchronously (internal thread)
     */
    fun unloadEffectAsync()

    /**
     * force reload current effect
     */
    fun forceEffectReload()

    /**
     * Start playback current effect synchronously (in caller thread)
     */
    fun playbackPlay()

    /**
     * Stop playback current effect synchronously (in caller thread)
     */
    fun playbackStop()

    /*
     * Pause playback current effect synchronously
     */
    fun playbackPause()

    /**
     * Process image data with effect
     *
     * @param fullImageData Raw image data
     * @param pixelFormat Image data color format
     * @param params Structure with all additional params for image processing
     *
     * @return Processed image data
     */
    fun processImage(
        fullImageData: FullImageDataParams, pixelFormat: PixelFormatType, params: ProcessImageParams
    ): ByteBuffer

    /*
     * Get current image data
     *
     * @param w Image data width
     * @param h Image data height
     *
     * @return Requested image data
     */
    fun readPixels(w: Int, h: Int): ByteBuffer?

    /**
     * Method for manually setting user input
     */
    val inputManager: EditorInputManager

    /**
     * TouchEvent listener for effect-UI events handing
     */
    val onTouchListener: View.OnTouchListener?

    /**
     * Method for sending command to effect on UI event
     * @param code Action name
     */
    fun invokeAction(code: String)

    /**
     * Set render consistency mode
     *
     * @param consistencyMode Consistency mode.
     * */
    fun setRenderConsistencyMode(consistencyMode: ConsistencyMode)

    /**
     * Force set render size.
     * Should be used in case of player rendering to temporary blit buffer.
     * */
    fun setEffectSize(width: Int, height: Int)

    /**
     * Capture backbuffer to texture for readPixels result.
     * !!Required OpenGL ES Context to call function!!
     *
     * @param width Render size
     * @param height Render size
     */
    fun captureBlit(width: Int, height: Int)

    /**
     * Add text to mask op editor
     *
     * @param textOnMaskInfo text params
     */
    fun setTextOnMask(textOnMaskInfo: TextOnMaskInfo)

    /**
     * Effect player destroy
     */
    fun destroy()
}
