/*
 * Returns a new list sorted by creation timestamp in ascending order, leaving the receiver
 * unchanged.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams

internal fun MutableList<SerializableObjectEffectParams>.sortByCreation() = sortedBy { obj ->
    obj.creationTimestampMs
}
