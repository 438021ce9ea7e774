/*
 * Answers false for any throwable, so a failed lookup reads as false.
 */
package valnerio.tasks

class AlwaysFalseHandler : (Throwable) -> Boolean {
  companion object {
    val instance = AlwaysFalseHandler()
  }

  override fun invoke(throwable: Throwable): Boolean {
    return false
  }
}
