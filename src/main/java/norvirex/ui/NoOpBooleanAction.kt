/*
 * Boolean callback that ignores its argument and does nothing.
 */
package norvirex.ui

object NoOpBooleanAction : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {}
}
