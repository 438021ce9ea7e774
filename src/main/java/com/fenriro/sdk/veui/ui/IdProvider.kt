package com.fenriro.sdk.veui.ui

/**
 * Single-method interface, so a lambda returning the next id can be passed.
 */
fun interface IdProvider {
    /**
     * Called each time when new object[item] is produced.
     */
    fun provideId(): Long
}
