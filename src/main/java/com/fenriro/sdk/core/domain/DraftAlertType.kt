/*
 * Lists the four draft alerts (remove, save, update and restore). Each one supplies the message,
 * description, icon, positive-button and negative-button resource ids that AlertType exposes.
 */
package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.ui.R

enum class DraftAlertType(
    override val messageResId: Int,
    override val descriptionResId: Int,
    override val iconResId: Int,
    override val positiveTextResId: Int,
    override val negativeTextResId: Int
) : AlertType {
    /**
     * The icon is an R.attr id rather than a drawable, so it has to be resolved against the
     * current theme before it is shown.
     */
    REMOVE(
        R.string.draft_alert_remove,
        R.string.draft_alert_remove_desc,
        R.attr.alert_draft_remove_icon_res,
        R.string.draft_alert_delete_positive,
        R.string.draft_alert_remove_negative
    ),
    SAVE(
        R.string.draft_alert_save,
        R.string.draft_alert_save_desc,
        R.attr.alert_draft_save_icon_res,
        R.string.draft_alert_save_positive,
        R.string.draft_alert_save_negative
    ),
    UPDATE(
        R.string.draft_alert_update,
        R.string.draft_alert_update_desc,
        R.attr.alert_draft_update_icon_res,
        R.string.draft_alert_update_positive,
        R.string.draft_alert_update_negative
    ),
    RESTORE(
        R.string.draft_alert_restore,
        R.string.draft_alert_restore_desc,
        R.attr.alert_draft_restore_icon_res,
        R.string.draft_alert_restore_positive,
        R.string.draft_alert_restore_negative
    )
}
