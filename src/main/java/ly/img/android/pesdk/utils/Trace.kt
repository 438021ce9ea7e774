package ly.img.android.pesdk.utils

import android.util.Log

object Trace {
    @JvmStatic
    fun out(tag: String, message: String) {
        Log.v(tag, message)
    }

    /** Where the calling thread is: its stack, one frame a line. */
    @JvmStatic
    fun stackAll(): String = Thread.currentThread().stackTrace.joinToString("\n", postfix = "\n")
}
