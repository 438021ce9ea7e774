// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

/**
 * Stand-in for an object that lives in the editor's OpenGL context. There is no OpenGL context in
 * this build: work that needs one ([runWithGlContext]) is refused.
 */
abstract class GlObject {
    /** Called when the GL context this object lived in is gone. */
    open fun onRelease() {}

    /** Called when the object is used in a new GL context. */
    open fun onRebound() {}

    fun releaseGlContext() {
        onRelease()
    }

    companion object {
        @JvmStatic
        fun runWithGlContext(runnable: Runnable) {
            throw UnsupportedOperationException("OpenGL ES is not available: the editor's renderer is a stand-in")
        }
    }
}
