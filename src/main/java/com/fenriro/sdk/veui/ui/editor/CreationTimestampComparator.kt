/*
 * Orders SerializableObjectEffectParams by creationTimestampMs in ascending order, so effects
 * created earlier come first.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams

internal class CreationTimestampComparator : Comparator<SerializableObjectEffectParams> {
    override fun compare(
        effect1: SerializableObjectEffectParams,
        effect2: SerializableObjectEffectParams
    ): Int {
        // Equal timestamps give 0, so a stable sort such as sortedWith keeps their existing order.
        return effect1.creationTimestampMs.compareTo(effect2.creationTimestampMs)
    }
}
