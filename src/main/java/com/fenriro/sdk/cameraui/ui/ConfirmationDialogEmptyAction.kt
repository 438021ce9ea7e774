package com.fenriro.sdk.cameraui.ui

// No-op callback for the confirmation dialog.
internal object ConfirmationDialogEmptyAction : Function0<Unit> {
    /**
     * Being an object, one shared instance serves every caller.
     */
    override fun invoke() {}
}
