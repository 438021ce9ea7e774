package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture

/** The result of one render of an operation: its texture, or none. */
class RequestResult private constructor() : ResultI, SourceResultI {
    private var texture: GlTexture? = null

    val isEmpty: Boolean
        get() = texture == null

    override val nativeType: SourceResultI.Type
        get() = if (texture == null) SourceResultI.Type.None else SourceResultI.Type.Texture

    private var incomplete = false

    override val isComplete: Boolean
        get() = texture != null && !incomplete

    override fun setResult(texture: GlTexture?) {
        this.texture = texture
        incomplete = false
    }

    override fun setIncomplete() {
        incomplete = true
    }

    fun set(other: RequestResult) {
        texture = other.texture
        incomplete = other.incomplete
    }

    override fun asSourceResult(): SourceResultI = this

    override fun asGlTexture(): GlTexture = texture ?: throw IllegalStateException("The operation rendered nothing")

    /** Reading a texture back needs the GL context, which the stand-in GL layer does not have. */
    override fun asBitmap(): Bitmap = throw UnsupportedOperationException("OpenGL ES is not available: textures can't be read")

    override fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain(): RequestResult = RequestResult()
    }
}
