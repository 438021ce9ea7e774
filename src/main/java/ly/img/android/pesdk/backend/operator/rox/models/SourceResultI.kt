package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture

/** What the previous operation rendered, as asked for by the next one. */
interface SourceResultI {
    enum class Type { None, Texture }

    val nativeType: Type
    val isComplete: Boolean
    fun asGlTexture(): GlTexture
    fun asBitmap(): Bitmap
    fun recycle()
}
