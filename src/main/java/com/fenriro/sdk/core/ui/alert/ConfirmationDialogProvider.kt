/*
 * One call shows an alert of a given AlertType through a FragmentManager and reports the chosen
 * answer through callbacks.
 */
package com.fenriro.sdk.core.ui.alert

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.core.domain.AlertType
import java.lang.ref.WeakReference

/**
 * Shows a confirmation alert and reports which answer was chosen.
 */
interface ConfirmationDialogProvider {
    /**
     * Each callback defaults to doing nothing; the context is held weakly, so it can be cleared
     * before the alert is built.
     */
    fun show(
        contextRef: WeakReference<Context>,
        fragmentManager: FragmentManager,
        alertType: AlertType,
        canceledOnTouchOutside: Boolean = true,
        doOnPositive: () -> Unit = {},
        doOnNegative: () -> Unit = {},
        doOnBack: () -> Unit = {}
    )
}
