/*
 * Singleton no-argument predicate whose invoke returns false on every call.
 */
package app.predicates

object AlwaysFalseProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
