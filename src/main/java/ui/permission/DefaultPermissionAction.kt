/*
 * Shared function object that does nothing; requestPermissions uses it as its default
 * rationaleAction.
 */
package ui.permission

class DefaultPermissionAction : () -> Unit {
    override fun invoke() {
        // 何もしない
    }
    companion object {
        val instance = DefaultPermissionAction()
    }
}
