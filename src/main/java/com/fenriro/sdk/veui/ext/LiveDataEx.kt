package com.fenriro.sdk.veui.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observe a value from [this] live data and pass it to [observer].
 *
 * @param owner [LifecycleOwner] instance.
 * @param observer function that will be invoked when value published to [this] live data.
 */
fun <T : Any?> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, Observer<T> { value ->
        observer(value)
    })
}

/**
 * Observe a value from [this] live data and pass it to [observer] only once.
 *
 * @param observer function that will be invoked when value published to [this] live data.
 */
fun <T : Any?> LiveData<T>.observeOnce(observer: (T) -> Unit = {}) {
    // observeForever is not tied to a lifecycle and delivers a current value at once if one is
    // set.
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // The observer is removed before the callback runs, so a value posted from inside it
            // is not delivered again.
            removeObserver(this)
            observer(value)
        }
    })
}

/**
 * Removes already existing observers of [owner].
 * Then adds the new one.
 *
 * @param owner [LifecycleOwner] instance.
 * @param observer to re-add.
 */
fun <T : Any?> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    // This removes every observer registered for owner, not only an earlier copy of this one.
    removeObservers(owner)
    observe(owner, observer)
}

/**
 * Observe a value from [this] live data and pass it to [onChanged] only if changed compared to [oldValue].
 *
 * @param oldValue value to compare with.
 * @param timeout after that delay current wait to change ends and [onTimeout] called.
 * @param onChanged function that will be invoked when value published to [this] live data.
 * @param onTimeout function that will be invoked when delay reached and value not yet changed.
 */
fun <T : Any?> LiveData<T>.waitUntilChanged(oldValue: T, timeout: Long, onChanged: (T) -> Unit, onTimeout: () -> Unit) {
    // Both the observer and the timeout touch this flag; the Handler posts to the main looper, so
    // both run on the main thread.
    var isChanged = false
    val observer = object : Observer<T> {
        override fun onChanged(t: T) {
            // Values equal to oldValue are ignored and the observer stays registered. A current
            // value that already differs fires at once.
            if (t != oldValue) {
                isChanged = true
                removeObserver(this)
                onChanged.invoke(t)
            }
        }
    }

    observeForever(observer)

    Handler(Looper.getMainLooper()).postDelayed({
        // After a change the timeout does nothing; otherwise it removes the observer, so onTimeout
        // and onChanged never both run.
        if (isChanged.not()) {
            removeObserver(observer)
            onTimeout.invoke()
        }
    }, timeout)
}
