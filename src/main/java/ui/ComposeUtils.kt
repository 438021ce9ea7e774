/*
 * Small Compose helpers: one applies an overscroll effect, and one reruns a block only when a
 * remembered value changes.
 */
package ui

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.overscroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal fun Modifier.applyOverscroll(overscrollEffect: OverscrollEffect): Modifier =
    this.overscroll(overscrollEffect)

internal fun Composer.updateIfChanged(value: Any?, block: Composer.(Any?) -> Unit) {
    // The block runs during first insertion, or when the stored value differs by equals. The new
    // value is stored before the block runs.
    if (inserting || rememberedValue() != value) {
        updateRememberedValue(value)
        apply(value, block)
    }
}
