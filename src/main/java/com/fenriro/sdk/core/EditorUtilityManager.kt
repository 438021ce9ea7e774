/*
 * Contract with two calls, initialize and release, neither taking arguments.
 */
package com.fenriro.sdk.core

interface EditorUtilityManager {
    fun initialize()
    fun release()
}
