// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

/** Stand-in for the GL clear of the viewport: without a GL context it is refused. */
object GlClearScissor {
    @JvmStatic
    fun viewPortClear(red: Float, green: Float, blue: Float, alpha: Float) {
        GlObject.runWithGlContext { }
    }
}
