/*
 * Replaces a mutable collection's contents in place, clearing it before adding.
 */
package com.fenriro.sdk.core.ext

fun <T> MutableCollection<T>.replaceWith(newCollection: Collection<T>) {
    clear()
    addAll(newCollection)
}
