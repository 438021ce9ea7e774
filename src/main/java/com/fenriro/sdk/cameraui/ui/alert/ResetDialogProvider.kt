/*
 * Contract for showing a reset alert. Every callback defaults to a no-op, and cancelling on an
 * outside touch defaults to off.
 */
package com.fenriro.sdk.cameraui.ui.alert

import androidx.fragment.app.FragmentManager

interface ResetDialogProvider {

    fun show(
        fragmentManager: FragmentManager,
        alertType: ResetAlertType,
        canceledOnTouchOutside: Boolean = false,
        doOnStartOver: () -> Unit = {},
        doOnReset: () -> Unit = {},
        doOnCancel: () -> Unit = {},
        doOnBack: () -> Unit = {}
    )
}
