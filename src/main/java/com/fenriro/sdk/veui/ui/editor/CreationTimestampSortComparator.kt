/*
 * Sorts SerializableObjectEffectParams oldest first by creationTimestampMs; for example,
 * timestamps 500 and 200 compare as positive, which puts 200 first.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams

internal class CreationTimestampSortComparator : Comparator<SerializableObjectEffectParams> {
    override fun compare(
        a: SerializableObjectEffectParams,
        b: SerializableObjectEffectParams
    ): Int = a.creationTimestampMs.compareTo(b.creationTimestampMs)
}
