/*
 * Invoking this action forwards to the activity's discardRestoreAction and adds no logic of its
 * own.
 */
package com.fenriro.sdk.ve.flow

internal class RestoreSessionDiscardAction(
    private val activity: VideoCreationActivity
) : () -> Unit {
    override fun invoke() {
        activity.discardRestoreAction()
    }
}
