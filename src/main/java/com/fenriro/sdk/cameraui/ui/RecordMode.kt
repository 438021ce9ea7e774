/*
 * Sealed choice between video and photo modes, each one a singleton object.
 */
package com.fenriro.sdk.cameraui.ui

sealed class RecordMode {
    object Video : RecordMode()
    object Photo : RecordMode()
}
