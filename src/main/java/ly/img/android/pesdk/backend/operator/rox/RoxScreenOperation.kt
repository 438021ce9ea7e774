package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/** The last step of the preview: the image rendered so far, drawn over the preview's whole surface. */
open class RoxScreenOperation : RoxGlOperation() {

    private val program: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }

    override fun getEstimatedMemoryConsumptionFactor() = 1f

    override fun doOperation(requested: Requested): GlTexture {
        val source = sourceTextureAsRequested(requested)
        program.use()
        program.setUniformImage(source)
        program.blitToViewPort()
        return source
    }
}
