/*
 * Gives the audio browser's alert dialog its title, description, icon and button texts as string
 * resource ids.
 */
package com.fenriro.sdk.audiobrowser.data

import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.core.domain.AlertType

enum class AudioBrowserAlertType(
    override val messageResId: Int,
    override val descriptionResId: Int,
    override val iconResId: Int,
    override val positiveTextResId: Int,
    override val negativeTextResId: Int,
) : AlertType {

    /**
     * Passes 0 as the icon resource id; the positive button closes, and retry is the negative
     * button.
     */
    ERROR(
        R.string.audio_browser_error_dialog_title,
        R.string.audio_browser_error_dialog_description,
        iconResId = 0,
        positiveTextResId = R.string.audio_browser_error_dialog_close,
        negativeTextResId = R.string.audio_browser_error_dialog_retry
    )

}
