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

    /** A value that belongs to the GL context it was made in; there is only one context here, so one value. */
    class GlContextBound<T>(private val initializer: () -> T) {
        private var value: Any? = UNSET

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T {
            if (value === UNSET) value = initializer()
            return value as T
        }

        operator fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) {
            this.value = value
        }

        private object UNSET
    }

    companion object {
        @JvmStatic
        fun runWithGlContext(runnable: Runnable) {
            throw UnsupportedOperationException("OpenGL ES is not available: the editor's renderer is a stand-in")
        }
    }
}
