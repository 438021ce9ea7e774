/*
 * Sets a new Unit event synchronously through value, so it must run on the main thread.
 */
@file:JvmName("EventKt")

package com.fenriro.sdk.core.ui

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Event<Unit>>.postEmptyEvent() {
    value = Event(Unit)
}
