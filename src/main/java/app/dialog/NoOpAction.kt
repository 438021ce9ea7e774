/*
 * A no-argument function that does nothing; PostDescription's default expand action.
 */
package app.dialog

object NoOpAction : () -> Unit {
  override fun invoke() {}
}
