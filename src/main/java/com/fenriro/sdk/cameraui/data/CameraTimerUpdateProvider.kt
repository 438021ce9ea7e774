/*
 * Declares three hooks, start, update and finish, all of which implementers must supply.
 */
package com.fenriro.sdk.cameraui.data

interface CameraTimerUpdateProvider {
    fun start()
    fun update()
    fun finish()
}
