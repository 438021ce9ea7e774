/*
 * Exception whose message is always the fixed text "Undefined navigation".
 */
package navigation

class NavigationException : Exception() {
    override val message: String = "Undefined navigation"
}
