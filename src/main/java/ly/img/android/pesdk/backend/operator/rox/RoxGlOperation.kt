package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.models.ResultI

/** An operation of the render chain that renders into a GL texture. */
abstract class RoxGlOperation : RoxOperation() {

    /** Makes the GL resources of the operation; false when they can't be made. */
    open fun glSetup(): Boolean = true

    abstract fun doOperation(requested: Requested): GlTexture?

    override fun setup() {
        glSetup()
    }

    override fun doOperation(requested: Requested, result: ResultI) {
        result.setResult(doOperation(requested))
    }
}
