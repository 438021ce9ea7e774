/*
 * Sharpens the upstream source image on the GPU. doOperation fetches the source as a texture and
 * returns it unchanged when sharpness is zero; otherwise it draws it through the sharpness program
 * into a reused frame buffer texture and returns that. A sharpness change event marks the
 * operation dirty.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20.GL_LINEAR
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramSharpness
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested

class RoxSharpnessOperation : RoxGlOperation() {
    override fun getEstimatedMemoryConsumptionFactor() = 1f
    private val sharpnessProgram by SetupInit { GlProgramSharpness() }
    private val frameBufferTexture by SetupInit {
        GlFrameBufferTexture().apply { setBehave(GL_LINEAR) }
    }
    private val adjustmentSettings by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }

    override fun doOperation(requested: Requested): GlTexture {
        val request = Request.generateSourceRequest(requested)

        val brushTexture = requestSourceAsTexture(request)
        request.recycle()

        // Zero sharpness passes the source through, skipping all frame buffer work.
        if (adjustmentSettings.sharpness == 0f) {
            return brushTexture
        }

        val outputTexture = frameBufferTexture
        // Output is resized to the source's dimensions before recording.
        outputTexture.changeSize(brushTexture)

        try {
            outputTexture.startRecord(true, 0)

            sharpnessProgram.use()

            sharpnessProgram.setUniformImage(brushTexture)
            // One pixel's size in texture coordinates; for example, a width of 1000 gives 0.001.
            sharpnessProgram.setUniformPixelDimension(1f / requested.width, 1f / requested.height)
            sharpnessProgram.setUniformSharpness(adjustmentSettings.sharpness)
            sharpnessProgram.blitToViewPort()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Because this is in finally, recording ends whether drawing succeeds or throws.
            outputTexture.stopRecord()
        }

        return frameBufferTexture
    }

    /**
     * Sharpness setting changes trigger flagAsDirty through this event.
     */
    @OnEvent("ColorAdjustmentSettings.SHARPNESS")
    override fun flagAsDirty() = super.flagAsDirty()
}
