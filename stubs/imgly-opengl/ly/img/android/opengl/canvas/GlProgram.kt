// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

import ly.img.android.opengl.textures.GlTexture

/**
 * Stand-in for a compiled GL shader program. There is no GL context, so using the program, setting a
 * uniform and drawing are refused.
 */
abstract class GlProgram : GlObject() {
    protected fun setUniform(name: String, vararg values: Float) {
        runWithGlContext { }
    }

    protected fun setUniformTexture(name: String, texture: GlTexture) {
        runWithGlContext { }
    }

    /** Whether the input image is an external (camera or video) texture. */
    fun setUseDynamicInput(dynamicInput: Boolean) {}

    fun use() {
        runWithGlContext { }
    }

    /** Draws the program over the whole viewport. */
    fun blitToViewPort() {
        runWithGlContext { }
    }
}
