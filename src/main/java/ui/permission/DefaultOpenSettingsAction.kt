/*
 * Shared function object that does nothing; showRationaleDialog uses its instance as the default
 * onOpenSettings.
 */
package ui.permission

class DefaultOpenSettingsAction : () -> Unit {
    override fun invoke() {
        // 何もしない
    }
    companion object {
        val instance = DefaultOpenSettingsAction()
    }
}
