/*
 * Also does nothing; PostDescription's default collapse action.
 */
package app.dialog

object NoOpCallback : () -> Unit {
  override fun invoke() {}
}
