/*
 * Wraps CameraFragment.deleteLastRecord as a no-argument callback that can be handed on.
 */
package com.fenriro.sdk.cameraui.ui

internal class CameraFragmentDeleteLastRecordAction(
    private val fragment: CameraFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.deleteLastRecord()
    }
}
