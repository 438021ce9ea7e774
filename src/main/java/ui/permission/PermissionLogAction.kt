/*
 * Shared function object that logs one Timber info line; it is the dialog's onDismissRequest
 * handler.
 */
package ui.permission

import timber.log.Timber

class PermissionLogAction : () -> Unit {
    override fun invoke() {
        Timber.i("permission")
    }
    companion object {
        val instance = PermissionLogAction()
    }
}
