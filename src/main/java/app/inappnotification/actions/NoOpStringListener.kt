/*
 * Ignores any string given to it, serving as an empty string listener.
 */
package app.inappnotification.actions

internal object NoOpStringListener : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
