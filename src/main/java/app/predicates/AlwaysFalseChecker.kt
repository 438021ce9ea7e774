/*
 * Stateless predicate object that ignores all context and always answers false.
 */
package app.predicates

object AlwaysFalseChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
