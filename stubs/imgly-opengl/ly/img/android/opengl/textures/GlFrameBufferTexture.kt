// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.textures

import android.graphics.Bitmap

/**
 * Stand-in for a texture that a GL frame buffer renders into. There is no GL context: recording into it
 * is refused.
 */
class GlFrameBufferTexture() : GlTexture() {
    constructor(width: Int, height: Int) : this() {
        changeSize(width, height)
    }

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    fun setBehave(filter: Int) {}

    fun setBehave(filter: Int, wrap: Int) {}

    fun changeSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun changeSize(texture: GlTexture) {
        if (texture is GlFrameBufferTexture) changeSize(texture.width, texture.height)
    }

    fun startRecord(clear: Boolean, clearColor: Int) {
        runWithGlContext { }
    }

    fun startRecord(clear: Boolean) = startRecord(clear, 0)

    fun stopRecord() {}

    /** Copying another texture into this one draws in the GL context: refused. */
    fun copyFrom(texture: GlTexture) {
        runWithGlContext { }
    }

    /** Copying a part of another texture into this one draws in the GL context: refused. */
    fun copyChunkOf(texture: GlTexture, chunk: ly.img.android.pesdk.backend.model.chunk.MultiRect, width: Int, height: Int) {
        runWithGlContext { }
    }

    companion object {
        /** A frame buffer texture of the given size for one render step. */
        @JvmStatic
        fun tempFrameBufferTexture(width: Int, height: Int): GlFrameBufferTexture = GlFrameBufferTexture(width, height)
    }

    /** Reading the texture back needs a GL context: refused. */
    fun copyToBitmap(): Bitmap = copyToBitmap(0, 0, width, height)

    fun copyToBitmap(x: Int, y: Int, width: Int, height: Int): Bitmap =
        throw UnsupportedOperationException("OpenGL ES is not available: the editor's renderer is a stand-in")
}
