/*
 * Lists the editor's alerts, each bundling the resources an alert dialog needs: a message, a
 * description, an icon, and texts for the positive and negative buttons. The icon is an attribute
 * reference, so it must be resolved through the current theme rather than used as a drawable id.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.veui.R

/**
 * Describes all available types of alerts which can be shown in the editor.
 */

internal enum class EditorAlertType(
    @StringRes override val messageResId: Int,
    @StringRes override val descriptionResId: Int,
    @AttrRes override val iconResId: Int,
    @StringRes override val positiveTextResId: Int,
    @StringRes override val negativeTextResId: Int
) : AlertType {
    /**
     * Arguments are positional and all are Int, so swapping two of them still compiles. Each entry
     * must keep the order message, description, icon attribute, positive text, negative text.
     */
    RESET_ALL(
        R.string.editor_alert_reset_all,
        R.string.editor_alert_reset_all_desc,
        R.attr.alert_editor_reset_all,
        R.string.editor_alert_reset_all_positive,
        R.string.editor_alert_reset_all_negative
    ),
    /**
     * This uses its own reset_effects strings and attribute, separate from RESET_ALL.
     */
    RESET_EFFECTS(
        R.string.editor_alert_reset_effects,
        R.string.editor_alert_reset_effects_desc,
        R.attr.alert_editor_reset_effects,
        R.string.editor_alert_reset_effects_positive,
        R.string.editor_alert_reset_effects_negative
    ),
    /**
     * Its string resources share the editor_alert_reset_all prefix, but its icon attribute is
     * alert_editor_reset_single_video.
     */
    RESET_SINGLE_VIDEO(
        R.string.editor_alert_reset_all_single_video,
        R.string.editor_alert_reset_all_single_video_desc,
        R.attr.alert_editor_reset_single_video,
        R.string.editor_alert_reset_all_single_video_positive,
        R.string.editor_alert_reset_all_single_video_negative
    ),
    /**
     * This follows the same five-resource pattern under the adjust_clips names.
     */
    ADJUST_CLIPS(
        R.string.editor_alert_adjust_clips,
        R.string.editor_alert_adjust_clips_desc,
        R.attr.alert_editor_adjust_clips,
        R.string.editor_alert_adjust_clips_positive,
        R.string.editor_alert_adjust_clips_negative
    ),
    /**
     * This follows the same five-resource pattern under the import_failed names.
     */
    IMPORT_FAILED(
        R.string.editor_alert_import_failed,
        R.string.editor_alert_import_failed_desc,
        R.attr.alert_editor_import_failed,
        R.string.editor_alert_import_failed_positive,
        R.string.editor_alert_import_failed_negative
    ),
    /**
     * The semicolon after this entry ends the constant list, so new entries go before it.
     */
    EXPORT_INTERRUPTED(
        R.string.editor_alert_export_interrupted,
        R.string.editor_alert_export_interrupted_desc,
        R.attr.alert_editor_export_interrupted,
        R.string.editor_alert_export_interrupted_positive,
        R.string.editor_alert_export_interrupted_negative
    );
}
