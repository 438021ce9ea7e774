/*
 * Resolves an interaction type's theme attribute to the resource ID it refers to in the context's
 * theme.
 */
@file:JvmName("InteractionOnVideoTypeKt")

package com.fenriro.sdk.veui.domain

import android.content.Context
import android.util.TypedValue

internal fun InteractionOnVideoType.getBgResIdForInteractionType(context: Context): Int {
    val typedValue = TypedValue()
    // Passing true follows attribute references through to the final value. If the attribute is
    // absent or holds a literal value, resourceId stays 0.
    context.theme.resolveAttribute(this.attrResId, typedValue, true)
    return typedValue.resourceId
}
