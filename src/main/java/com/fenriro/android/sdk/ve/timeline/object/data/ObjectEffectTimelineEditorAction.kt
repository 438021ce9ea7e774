/*
 * Defines the actions the object timeline editor can show, each as an icon attribute, a name
 * string and a category number.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import kotlinx.parcelize.Parcelize

/**
 * The three values are passed straight to TimelineEffectEditorAction.
 */
sealed class ObjectEffectTimelineEditorAction(
    iconAttrResId: Int,
    nameResId: Int,
    category: Int
) : TimelineEffectEditorAction(iconAttrResId, nameResId, category) {

    /**
     * AddText and AddSticker share category 1.
     */
    @Parcelize
    class AddText : ObjectEffectTimelineEditorAction(
        R.attr.object_editor_icon_text,
        R.string.action_add_text_effect,
        1
    )

    @Parcelize
    class AddSticker : ObjectEffectTimelineEditorAction(
        R.attr.object_editor_icon_sticker,
        R.string.action_add_sticker_effect,
        1
    )

    /**
     * Edit and Delete share category 2, which sets them apart from the add actions.
     */
    @Parcelize
    class Edit : ObjectEffectTimelineEditorAction(
        R.attr.object_editor_icon_edit,
        R.string.action_edit,
        2
    )

    @Parcelize
    class Delete : ObjectEffectTimelineEditorAction(
        R.attr.object_editor_icon_delete,
        R.string.action_delete,
        2
    )
}
