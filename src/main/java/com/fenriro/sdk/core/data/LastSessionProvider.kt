package com.fenriro.sdk.core.data

/**
 * Gives the last trimmer and editor sessions. Only the trimmer session can be cleared here.
 */
interface LastSessionProvider {
    /**
     * Returns last trimmer session
     * */
    val lastTrimmerSession : Session?

    /**
     * Returns last editor session
     * */
    val lastEditorSession : Session?

    /**
     * Clears trimmer session
     * */
    fun clearTrimmerSession()
}
