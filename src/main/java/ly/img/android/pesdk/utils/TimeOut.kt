package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

/** Runs its callbacks on the main thread once a set time has passed without a new request. */
class TimeOut<T>(private val tag: T?) {
    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = ArrayList<(T?) -> Unit>()
    private val fire = Runnable { callbacks.forEach { it(tag) } }

    fun addCallback(callback: (T?) -> Unit): TimeOut<T> = also { callbacks.add(callback) }

    /** (Re)starts the wait; an earlier pending request is dropped. */
    fun setTimeOut(timeInMs: Int) {
        handler.removeCallbacks(fire)
        handler.postDelayed(fire, timeInMs.toLong())
    }
}
