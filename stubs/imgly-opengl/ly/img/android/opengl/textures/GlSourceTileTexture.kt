// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.textures

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Stand-in for the texture that holds an image source in tiles. It keeps the source it is given; drawing
 * a region of it into a frame buffer needs a GL context and is refused.
 */
class GlSourceTileTexture : GlTexture() {
    /** Told when tiles of the source were loaded. */
    var onUpdate: (() -> Unit)? = null

    private var source: ImageSource? = null

    fun hasSource(): Boolean = source != null

    fun setSource(source: ImageSource, loadFullResolution: Boolean) {
        this.source = source
    }

    fun loadBufferedTexture(region: MultiRect, target: GlFrameBufferTexture, fullResolution: Boolean): Boolean {
        runWithGlContext { }
        return false
    }
}
