// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.programs

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Stand-in for the GL program that draws a texture on a shape: without a GL context it does nothing. */
class GlProgramShapeDraw : GlProgram() {
    fun setUniformImage(texture: GlTexture) {}
}
