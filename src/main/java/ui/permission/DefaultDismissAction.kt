/*
 * Shared function object that does nothing; requestPermissions uses its instance as the default
 * dismissAction.
 */
package ui.permission

class DefaultDismissAction : () -> Unit {
    override fun invoke() {
        // 何もしない
    }
    companion object {
        val instance = DefaultDismissAction()
    }
}
