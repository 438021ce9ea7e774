/*
 * Shared function object that does nothing; showRationaleDialog uses its instance as the default
 * onConfirm.
 */
package ui.permission

class DefaultRationaleAction : () -> Unit {
    override fun invoke() {
        // 何もしない
    }
    companion object {
        val instance = DefaultRationaleAction()
    }
}
