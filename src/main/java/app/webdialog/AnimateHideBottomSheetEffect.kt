/*
 * Wraps the suspending hide of a modal sheet state so callers can invoke it like a function.
 */
package app.webdialog

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal class AnimateHideBottomSheetEffect(private val controller: ModalBottomSheetState) {
    suspend operator fun invoke() = controller.hide()
}
