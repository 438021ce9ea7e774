/*
 * Defines the closed set of actions offered by the pixelate effect panel. Each subclass passes a
 * theme icon attribute, a name string resource and a category number to
 * TimelineEffectEditorAction. @Parcelize lets an instance be written to a Parcel and restored. The
 * subclasses are classes, not objects, so two instances of the same action are separate objects.
 */
package com.fenriro.android.sdk.ve.timeline.pixelate.data

import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a when expression over these actions can be exhaustive with no else branch.
 */
sealed class PixelateEffectTimelineEditorAction(
    iconAttrResId: Int,
    nameResId: Int,
    category: Int,
) : TimelineEffectEditorAction(iconAttrResId, nameResId, category) {

    // category 1: add actions
    @Parcelize
    class AddCircle : PixelateEffectTimelineEditorAction(
        iconAttrResId = R.attr.pixelate_editor_icon_circle,
        nameResId = R.string.action_add_pixelate_effect_circle,
        category = 1
    )

    /**
     * Uses the same category value as AddCircle.
     */
    @Parcelize
    class AddSquare : PixelateEffectTimelineEditorAction(
        iconAttrResId = R.attr.pixelate_editor_icon_square,
        nameResId = R.string.action_add_pixelate_effect_square,
        category = 1
    )

    // category 2: delete action
    @Parcelize
    class Delete : PixelateEffectTimelineEditorAction(
        iconAttrResId = R.attr.pixelate_editor_icon_delete,
        nameResId = R.string.action_delete,
        category = 2
    )
}
