/*
 * Predicate over ModalBottomSheetValue that rejects only HalfExpanded, so Hidden and Expanded
 * pass. It requires the ExperimentalMaterialApi opt-in.
 */
package app.webdialog

import androidx.compose.material.ModalBottomSheetValue

@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
internal object NotHalfExpanded : Function1<ModalBottomSheetValue, Boolean> {
  /**
   * True for every ModalBottomSheetValue value except HalfExpanded.
   */
  override fun invoke(it: ModalBottomSheetValue): Boolean = it != ModalBottomSheetValue.HalfExpanded
}
