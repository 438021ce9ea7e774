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

    private var isIncomplete = false

    /** Marks the result of the running render as not final (its source is not fully loaded yet). */
    fun flagAsIncomplete() {
        isIncomplete = true
    }

    override fun doOperation(requested: Requested, result: ResultI) {
        isIncomplete = false
        result.setResult(doOperation(requested))
        if (isIncomplete) result.setIncomplete()
    }
}
