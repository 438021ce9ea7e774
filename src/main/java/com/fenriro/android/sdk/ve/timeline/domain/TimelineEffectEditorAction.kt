/*
 * Base for parcelable editor actions described by an icon attribute, a name string and a category,
 * with value equality over those three fields.
 */
package com.fenriro.android.sdk.ve.timeline.domain

import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.StringRes

abstract class TimelineEffectEditorAction(
    @param:AttrRes val iconAttrResId: Int,
    @param:StringRes val nameResId: Int,
    @param:TimelineActionCategory val category: Int,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different concrete subclasses never compare equal, even with identical resources and
        // category.
        if (javaClass != other?.javaClass) return false

        other as TimelineEffectEditorAction

        if (iconAttrResId != other.iconAttrResId) return false
        if (nameResId != other.nameResId) return false
        return category == other.category
    }

    /**
     * Mixes the same three fields that equals compares, so equal actions always hash alike.
     */
    override fun hashCode(): Int {
        var result = iconAttrResId
        result = 31 * result + nameResId
        result = 31 * result + category
        return result
    }
}
