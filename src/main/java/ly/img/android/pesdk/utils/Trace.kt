package ly.img.android.pesdk.utils

import android.util.Log

object Trace {
    @JvmStatic
    fun out(tag: String, message: String) {
        Log.v(tag, message)
    }
}
