/*
 * Defines the two camera alerts, deleting the last video and saving, through AlertType. Each one
 * supplies string resources for its message, description and two button labels, plus an icon.
 */
package com.fenriro.sdk.cameraui.domain

import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.domain.AlertType

enum class CameraAlertType(
    override val messageResId: Int,
    override val descriptionResId: Int,
    override val iconResId: Int,
    override val positiveTextResId: Int,
    override val negativeTextResId: Int
) : AlertType {

    /**
     * The icon is a theme attribute (R.attr), not a drawable, so it has to be resolved against the
     * current theme.
     */
    DELETE_LAST_VIDEO(
        messageResId = R.string.alert_delete_video_message,
        descriptionResId = R.string.alert_delete_video_desc,
        iconResId = R.attr.alert_camera_delete_video,
        positiveTextResId = R.string.alert_delete_video_positive,
        negativeTextResId = R.string.alert_delete_video_negative,
    ),
    SAVE(
        messageResId = R.string.alert_save_video_chunk_message,
        descriptionResId = R.string.alert_save_video_chunk_desc,
        iconResId = R.attr.alert_camera_save,
        positiveTextResId = R.string.alert_save_video_positive,
        negativeTextResId = R.string.alert_save_video_negative,
    )
}
