/*
 * Adapts the SDK effect player to the editor's EditorEffectPlayer interface. Most methods either
 * call the wrapped player directly or go through its effect manager, converting editor-side
 * parameter types with FenriroClassFactory first. Construction has two side effects: it mutes
 * effects, and it throws if the player has no effect manager. One activation listener is held in a
 * field so that an async load, or an unload, can detach the listener registered by the previous
 * async load. Touches reach the player through a lazily built touch listener that feeds the
 * wrapped input manager.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.fenriro.sdk.Recycler
import com.fenriro.sdk.core.EditorEffectPlayer
import com.fenriro.sdk.core.EffectConfigParser
import com.fenriro.sdk.core.OnEffectActivatedListener
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.params.ConsistencyMode
import com.fenriro.sdk.core.params.FullImageDataParams
import com.fenriro.sdk.core.params.PixelFormatType
import com.fenriro.sdk.core.params.ProcessImageParams
import com.fenriro.sdk.core.params.TextOnMaskInfo
import com.fenriro.sdk.core.params.effectPlayerMessage
import com.fenriro.sdk.effect_player.EffectActivatedListener
import com.fenriro.sdk.effect_player.EffectManager
import com.fenriro.sdk.effect_player.EffectPlayer
import com.fenriro.sdk.effect_player.EffectInfoHelper
import com.fenriro.sdk.effect_player.EffectPlayerHelper
import java.nio.ByteBuffer

/**
 * Adapts the SDK EffectPlayer to EditorEffectPlayer. Editor-side params go through
 * FenriroClassFactory before each call.
 */
class FenriroEffectPlayer(
    private val effectPlayer: EffectPlayer,
    private val effectConfigParser: EffectConfigParser
) : EditorEffectPlayer {

    /**
     * The player's input manager is wrapped once at construction, and FenriroInputManager accepts
     * a null one.
     */
    override val inputManager = FenriroInputManager(effectPlayer.getInputManager())

    private fun getEffectManager(player: EffectPlayer): EffectManager {
        // checkNotNull throws IllegalStateException with this message, so every effect-manager
        // call below, and the constructor itself, fails fast if the player has none.
        return checkNotNull(player.effectManager()) { "Effect manager must not be null" }
    }

    override fun captureBlit(width: Int, height: Int) {
        effectPlayer.captureBlit(width, height)
    }

    override fun destroy() {
        // Only the wrapped player is handed to Recycler; the stored activation listener is left as
        // it is.
        Recycler.recycle(effectPlayer)
    }

    override fun draw(): Long {
        return effectPlayer.draw()
    }

    override fun forceEffectReload() {
        getEffectManager(effectPlayer).forceCacheReload()
    }

    override fun getArEffectInfo(path: String): ArEffectInfo {
        // reads the effect's metadata for the given path
        val effectInfo = EffectInfoHelper.loadEffectInfo(path)
        // Background-separation and touch flags come from the effect's own metadata, while the
        // duration comes from the config parser reading the same path as a Uri.
        return ArEffectInfo(
            path = path,
            usesBgSeparation = effectInfo.getUsesBgSeparation(),
            usesTouches = effectInfo.getUsesTouches(),
            effectDuration = effectConfigParser.getEffectDuration(Uri.parse(path))
        )
    }

    /**
     * With mode NONE the lazy value is not locked; it is built on the first read of
     * onTouchListener and then reused for every later read.
     */
    private val maskTouchListener: View.OnTouchListener by lazy(LazyThreadSafetyMode.NONE) {
        FenriroSdkTouchListener(inputManager)
    }

    override val onTouchListener get() = maskTouchListener

    override val version: String get() {
        // Joins the SDK's major and minor numbers with a dot, so major 1 and minor 4 give "1.4".
        return "${EffectPlayerHelper.getVersionMajor()}.${EffectPlayerHelper.getVersionMinor()}"
    }

    override fun invokeAction(code: String) {
        // When no effect is current, the safe call skips the script entirely.
        getEffectManager(effectPlayer).current()?.evalJs(code, null)
    }

    override fun loadEffect(path: String) {
        getEffectManager(effectPlayer).load(path)
    }

    override fun loadEffectAsync(
        path: String,
        listener: OnEffectActivatedListener?
    ) {
        // Any listener from a previous async load is detached first, so listeners do not pile up
        // across loads.
        removeEffectActivatedListener()

        listener?.let {
            // The method reference is wrapped in the SDK listener type and kept in the field so
            // removeEffectActivatedListener can detach this exact instance later.
            effectActivatedListener = EffectActivatedListener(listener::onEffectActivated)
            getEffectManager(effectPlayer).addEffectActivatedListener(effectActivatedListener)
        }

        // The listener, if any, is registered before the async load is started.
        getEffectManager(effectPlayer).loadAsync(path)
    }

    override fun playbackPause() {
        effectPlayer.playbackPause()
    }

    override fun playbackPlay() {
        effectPlayer.playbackPlay()
    }

    override fun playbackStop() {
        effectPlayer.playbackStop()
    }

    override fun processImage(
        fullImageDataParams: FullImageDataParams,
        pixelFormatType: PixelFormatType,
        processImageParams: ProcessImageParams
    ): ByteBuffer {
        // Each editor-side argument is converted first, and only the data buffer of the SDK result
        // is returned.
        return effectPlayer.processImage(
            FenriroClassFactory.createFullImageData(fullImageDataParams),
            FenriroClassFactory.createPixelFormat(pixelFormatType),
            FenriroClassFactory.createProcessImageParams(processImageParams)
        ).data
    }

    override fun pushFrame(fullImageDataParams: FullImageDataParams) {
        effectPlayer.pushFrame(FenriroClassFactory.createFullImageData(fullImageDataParams))
    }

    override fun pushFrameWithNumber(
        fullImageDataParams: FullImageDataParams,
        frameNum: Long
    ) {
        effectPlayer.pushFrameWithNumber(
            FenriroClassFactory.createFullImageData(fullImageDataParams),
            frameNum
        )
    }

    override fun readPixels(width: Int, height: Int): ByteBuffer? {
        return null
    }

    override fun setEffectSize(width: Int, height: Int) {
        getEffectManager(effectPlayer).setEffectSize(width, height)
    }

    override fun setExternalCameraTexture(textureId: Int, width: Int, height: Int) {
        effectPlayer.setExternalCameraTexture(textureId, width, height)
    }

    override fun setRenderConsistencyMode(consistencyMode: ConsistencyMode) {
        effectPlayer.setRenderConsistencyMode(FenriroClassFactory.createConsistencyMode(consistencyMode))
    }

    override fun setRenderTransform(srcRect: Rect, dstRect: Rect) {
        effectPlayer.setRenderTransform(
            FenriroClassFactory.createPixelRect(srcRect),
            FenriroClassFactory.createPixelRect(dstRect),
            false,
            false
        )
    }

    override fun setTextOnMask(textOnMaskInfo: TextOnMaskInfo) {
        // The text info is sent as a message to the current effect's "setTextOnMask" script
        // method; nothing is sent when no effect is current.
        getEffectManager(effectPlayer).current()?.callJsMethod("setTextOnMask", textOnMaskInfo.effectPlayerMessage)
    }

    override fun setUseExtCamTex(use: Boolean) {
        effectPlayer.setUseExtCamTex(use)
    }

    override fun surfaceChanged(width: Int, height: Int) {
        effectPlayer.surfaceChanged(width, height)
    }

    override fun surfaceCreated(width: Int, height: Int) {
        effectPlayer.surfaceCreated(width, height)
    }

    override fun surfaceDestroyed() {
        effectPlayer.surfaceDestroyed()
    }

    override fun unloadEffect() {
        removeEffectActivatedListener()
        // The activation listener is detached before the manager is asked to load an empty path.
        getEffectManager(effectPlayer).load("")
    }

    override fun unloadEffectAsync() {
        removeEffectActivatedListener()
        getEffectManager(effectPlayer).loadAsync("")
    }

    /**
     * This runs in declaration order, after inputManager but before the effectActivatedListener
     * initializer, so it must not touch that field.
     */
    init {
        // mute player
        getEffectManager(effectPlayer).setEffectVolume(VOLUME_OFF)
    }

    /**
     * This holds the listener registered by the latest loadEffectAsync call that had a non-null
     * listener.
     */
    private var effectActivatedListener: EffectActivatedListener? = null

    private fun removeEffectActivatedListener() {
        effectActivatedListener?.let {
            getEffectManager(effectPlayer).removeEffectActivatedListener(it)
        }
    }

    companion object {
        /**
         * Passed to setEffectVolume at construction.
         */
        private const val VOLUME_OFF = 0f
    }
}
