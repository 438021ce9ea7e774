// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

/** Stand-in for a compiled GL shader program. There is no GL context, so setting a uniform is refused. */
abstract class GlProgram : GlObject() {
    protected fun setUniform(name: String, vararg values: Float) {
        runWithGlContext { }
    }
}
