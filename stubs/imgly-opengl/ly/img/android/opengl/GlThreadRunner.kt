// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl

/** The thread that runs the editor's GL work: the GL render thread. */
typealias GlThreadRunner = ly.img.android.opengl.egl.GLThread
