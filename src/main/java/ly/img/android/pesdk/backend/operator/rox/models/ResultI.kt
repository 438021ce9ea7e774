package ly.img.android.pesdk.backend.operator.rox.models

import ly.img.android.opengl.textures.GlTexture

/** Where an operation puts what it rendered. */
interface ResultI {
    fun setResult(texture: GlTexture?)

    /** The result is not final: what it was made from is not complete yet. */
    fun setIncomplete()
    fun asSourceResult(): SourceResultI
    fun recycle()
}
