/*
 * LiveData helpers that skip null values and pass one-shot event content to a callback.
 */
package com.fenriro.sdk.core.ui.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.fenriro.sdk.core.ui.Event

fun <T> LiveData<T>.nonNull(): NonNullMediatorLiveData<T> {
    return NonNullMediatorLiveData<T>().apply {
        addSource(this@nonNull) {
            // Nulls are skipped, so the mediator keeps its previous value rather than emitting
            // null.
            if (it != null) {
                setValue(it)
            }
        }
    }
}

inline fun <T> LiveData<Event<T>>.observeEvent(
    owner: LifecycleOwner,
    crossinline onEventUnhandledContent: (T) -> Unit
) {
    observe(owner, object : Observer<Event<T>> {
        override fun onChanged(event: Event<T>) {
            // The callback runs only when contentIfNotHandled gives non-null content.
            val unhandledEvent = event?.contentIfNotHandled
            if (unhandledEvent != null) {
                onEventUnhandledContent(unhandledEvent)
            }
        }
    })
}
