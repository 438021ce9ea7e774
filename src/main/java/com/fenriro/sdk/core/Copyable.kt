package com.fenriro.sdk.core

/**
 * createCopy returns T, which need not be the implementing type.
 */
interface Copyable<T> {

    /** Creates a copy of the object. */
    fun createCopy(): T
}
