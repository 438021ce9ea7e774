package app.webdialog

import androidx.compose.material.ModalBottomSheetValue as d3_2

@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
internal object NotHalfExpanded : Function1<d3_2, Boolean> {
  /**
   * True for every d3_2 value except HalfExpanded.
   */
  override fun invoke(it: d3_2): Boolean = it != d3_2.HalfExpanded
}
