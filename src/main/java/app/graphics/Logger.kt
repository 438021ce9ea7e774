package app.graphics

import android.util.Log

/** The log `GlUtil` writes its GL errors to. */
object Logger {
    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
