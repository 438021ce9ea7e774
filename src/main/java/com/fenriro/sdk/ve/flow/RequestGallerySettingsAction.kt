/*
 * Invoking this action calls startApplicationSettings on the held VideoCreationActivity, and
 * nothing else.
 */
package com.fenriro.sdk.ve.flow

import com.fenriro.sdk.veui.ext.startApplicationSettings

internal class RequestGallerySettingsAction(
    private val activity: VideoCreationActivity
) : () -> Unit {
    override fun invoke() {
        activity.startApplicationSettings()
    }
}
