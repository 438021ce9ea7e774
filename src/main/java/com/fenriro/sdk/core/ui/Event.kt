/*
 * Wraps a value for one-time delivery: contentIfNotHandled returns it once and then null, decline
 * marks it consumed, and peekContent always reads it.
 */
package com.fenriro.sdk.core.ui

open class Event<T>(private val content: T) {

    var hasBeenHandled: Boolean = false
        private set

    val contentIfNotHandled: T? get() {
        return if (hasBeenHandled) null
        else {
            hasBeenHandled = true
            content
        }
    }

    fun decline() {
        hasBeenHandled = true
    }

    fun peekContent(): T = content
}
