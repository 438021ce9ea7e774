/*
 * Calls onClick on every invoke, discarding the Int it receives.
 */
package app.ui.legal

public class PrivacyClickHandler(
  public val onClick: () -> Unit
) :
(Int) -> Unit {
  public override fun invoke(p1: Int) {
    onClick()
  }
}
