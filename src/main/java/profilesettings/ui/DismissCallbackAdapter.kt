/*
 * Wraps a plain lambda as a function object; invoking it runs the action.
 */
package profilesettings.ui

internal class DismissCallbackAdapter(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
