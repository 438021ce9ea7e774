/*
 * Shared function object that does nothing; requestPermissions uses it as its default
 * settingsAction.
 */
package ui.permission

class DefaultSettingsAction : () -> Unit {
    override fun invoke() {
        // 何もしない
    }
    companion object {
        val instance = DefaultSettingsAction()
    }
}
