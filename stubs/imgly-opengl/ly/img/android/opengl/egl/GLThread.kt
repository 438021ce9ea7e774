// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.egl

/** Stand-in for the editor's GL render thread; none is started in this build. */
open class GLThread : Thread() {
    fun queueEvent(event: Runnable) {
        event.run()
    }
}
