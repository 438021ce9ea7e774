/*
 * Ignores every timer lifecycle call; start, update and finish all do nothing.
 */
package com.fenriro.sdk.ve.flow.provider

import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider

class EmptyCameraTimerUpdateProvider : CameraTimerUpdateProvider {

    override fun start() = Unit

    override fun update() = Unit

    override fun finish() = Unit
}
