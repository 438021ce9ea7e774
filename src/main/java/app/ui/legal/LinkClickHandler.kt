/*
 * Wraps a no-argument callback as an Int callback that ignores its argument.
 */
package app.ui.legal

public class LinkClickHandler(
  public val onClick: () -> Unit
) :
(Int) -> Unit {
  public override fun invoke(p1: Int) {
    onClick()
  }
}
