/*
 * Declares a session type that carries no state or behaviour.
 */
package com.fenriro.sdk.cameraui.session

class CameraSession
