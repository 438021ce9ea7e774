/*
 * Renders one video frame texture into a render target of fixed size. Each draw clears the
 * viewport, may paint a blurred background, then draws the frame texture on top using the matrices
 * carried in DecodeParams. The blur drawer is created only when a blurred background is first
 * drawn, and release frees it only if it exists.
 */
package com.fenriro.sdk.ve.gl

import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB
import com.fenriro.sdk.core.gl.draw.GlDrawTextureBlur
import com.fenriro.sdk.core.media.ReleasableObject
import com.fenriro.sdk.ve.data.VideoBackgroundType
import com.fenriro.sdk.ve.data.VideoScaleType
import com.fenriro.sdk.ve.media.DecodeParams

class GlDrawVideoFrame(
    private val externalTexture: Boolean,
    private val drawWidth: Int,
    private val drawHeight: Int
) : ReleasableObject {

    /**
     * The delegate is kept apart from the property so release can test isInitialized without
     * forcing creation; NONE means creation is not synchronized between threads.
     */
    private val blurDrawerDelegate = lazy(LazyThreadSafetyMode.NONE) {
        GlDrawTextureBlur(externalTexture, drawWidth, drawHeight)
    }
    private val blurDrawer by blurDrawerDelegate
    private val texDrawer = GLDrawTextureRGB(externalTexture)

    private fun drawBackground(texture: Int, renderTarget: Int, flipVertical: Boolean, params: DecodeParams) {
        val scaleType = params.drawParams.scaleType
        // Only CenterInside with a Blur background draws anything here; every other case leaves
        // the cleared target for the foreground.
        if (scaleType is VideoScaleType.CenterInside) {
            val bgType = scaleType.backgroundType
            when (bgType) {
                is VideoBackgroundType.Blur -> {
                    val blurIntensity = bgType.percent
                    // The blur uses the centered matrices, not the vertexMatrix and textureMatrix
                    // that draw later uses for the foreground.
                    val vertexMatrix = params.centeredVertexMatrix
                    val textureMatrix = params.centeredTextureMatrix
                    blurDrawer.draw(
                        texture,
                        renderTarget,
                        blurIntensity,
                        flipVertical,
                        vertexMatrix,
                        textureMatrix
                    )
                }
                else -> Unit
            }
        }
    }

    fun draw(
        texture: Int,
        renderTarget: Int,
        flipVertical: Boolean,
        params: DecodeParams
    ) {
        // The order matters: clear first, then background, then the frame last so it sits over the
        // blur.
        BnBGLUtils.frameViewportClear(renderTarget, drawWidth, drawHeight)
        drawBackground(texture, renderTarget, flipVertical, params)
        texDrawer.draw(flipVertical, texture, params.vertexMatrix, params.textureMatrix)
    }

    override fun release() {
        texDrawer.release()
        // Without this check, reading blurDrawer would construct a blur drawer only to release it.
        if (blurDrawerDelegate.isInitialized()) {
            blurDrawer.release()
        }
    }
}
