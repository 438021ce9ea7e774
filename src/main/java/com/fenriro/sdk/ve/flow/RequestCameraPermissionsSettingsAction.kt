/*
 * Invoking this action calls startApplicationSettings on the VideoCreationActivity it holds.
 */
package com.fenriro.sdk.ve.flow

import com.fenriro.sdk.veui.ext.startApplicationSettings

internal class RequestCameraPermissionsSettingsAction(
    private val activity: VideoCreationActivity
) : () -> Unit {
    override fun invoke() {
        activity.startApplicationSettings()
    }

}
