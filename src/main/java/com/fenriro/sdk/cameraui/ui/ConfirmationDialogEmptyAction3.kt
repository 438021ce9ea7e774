package com.fenriro.sdk.cameraui.ui

// No-op callback for the confirmation dialog.
internal object ConfirmationDialogEmptyAction3 : Function0<Unit> {
    /**
     * Returns immediately; choosing it leaves all state unchanged.
     */
    override fun invoke() {}
}
