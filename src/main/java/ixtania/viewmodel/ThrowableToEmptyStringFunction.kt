/*
 * Function object that maps any Throwable to an empty string.
 */
package ixtania.viewmodel

object ThrowableToEmptyStringFunction : (Throwable) -> String {

    override operator fun invoke (it: Throwable) = ""

}
