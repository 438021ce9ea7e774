package com.fenriro.sdk.cameraui.ui

// No-op callback for the confirmation dialog.
internal object ConfirmationDialogEmptyAction4 : Function0<Unit> {
    /**
     * Has no fields, so it holds no reference to any fragment.
     */
    override fun invoke() {}
}
