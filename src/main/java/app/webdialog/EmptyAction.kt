/*
 * Shared no-op callback: invoking it does nothing and returns Unit.
 */
package app.webdialog

internal object EmptyAction : Function0<Unit> {
  override fun invoke() = Unit
}
