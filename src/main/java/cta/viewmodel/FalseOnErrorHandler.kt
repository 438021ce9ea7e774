/*
 * Error fallback that ignores the throwable and always answers false.
 */
package cta.viewmodel

object FalseOnErrorHandler : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        return false
    }
}
