package com.fenriro.sdk.cameraui.ui

// No-op callback for the confirmation dialog.
internal object ConfirmationDialogEmptyAction2 : Function0<Unit> {
    /**
     * Stateless, so reusing the same instance across dialogs is harmless.
     */
    override fun invoke() {}
}
