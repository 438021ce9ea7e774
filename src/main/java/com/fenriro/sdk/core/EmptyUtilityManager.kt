/*
 * EditorUtilityManager whose initialize and release both do nothing.
 */
package com.fenriro.sdk.core

class EmptyUtilityManager : EditorUtilityManager {
    override fun initialize() {}
    override fun release() {}
}
