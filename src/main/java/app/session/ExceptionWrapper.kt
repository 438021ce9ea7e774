/*
 * Function object turning any Throwable into an Exception whose cause is it.
 */
package app.session

object ExceptionWrapper : (Throwable) -> Exception {
    override operator fun invoke(e: Throwable) = Exception(e)
}
