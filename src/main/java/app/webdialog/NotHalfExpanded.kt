package app.webdialog

import n1.d3_2

internal object NotHalfExpanded : Function1<d3_2, Boolean> {
  /**
   * True for every d3_2 value except HalfExpanded.
   */
  override fun invoke(it: d3_2): Boolean = it != d3_2.HalfExpanded
}
