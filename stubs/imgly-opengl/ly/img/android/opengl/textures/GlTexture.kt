// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.textures

import ly.img.android.opengl.canvas.GlObject

/** Stand-in for a GL texture: there is no GL context, so it holds no image. */
abstract class GlTexture : GlObject() {
    /** Whether it is an external (camera or video) texture. */
    open val isExternalTexture: Boolean = false

    companion object {
        /** The largest texture side: without a GL context to ask, the least that OpenGL ES 2 grants. */
        @JvmStatic
        val maxTextureSize: Int = 2048
    }
}
