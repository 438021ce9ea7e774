/*
 * Same behavior as RestoreSessionDiscardAction: invoking it calls discardRestoreAction on the
 * activity.
 */
package com.fenriro.sdk.ve.flow

internal class RestoreSessionDiscardAction2(
    private val activity: VideoCreationActivity
) : () -> Unit {
    override fun invoke() {
        activity.discardRestoreAction()
    }
}
