// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.textures

import ly.img.android.opengl.canvas.GlObject

/** Stand-in for a GL texture: there is no GL context, so it holds no image. */
abstract class GlTexture : GlObject() {
    /** Whether it is an external (camera or video) texture. */
    open val isExternalTexture: Boolean = false
}
