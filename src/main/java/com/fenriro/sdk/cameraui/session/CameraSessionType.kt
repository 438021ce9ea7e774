/*
 * Marks whether a camera session is new or restored.
 */
package com.fenriro.sdk.cameraui.session

enum class CameraSessionType {
    NEW_SESSION, RESTORED_SESSION
}
