/*
 * Shows the editor alert for an AlertType, taking the title, description, button labels and icon
 * from resources of the given context. Before building a new alert it removes any alert already
 * registered under the shared tag. The caller's three callbacks are assigned after build, which is
 * the only way here to set doOnBack.
 */
package com.fenriro.sdk.core.ui.alert

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.core.ext.getResIdFromThemeAttribute
import java.lang.ref.WeakReference

class EditorConfirmationDialogProvider : ConfirmationDialogProvider {

    override fun show(
        contextRef: WeakReference<Context>,
        fragmentManager: FragmentManager,
        alertType: AlertType,
        canceledOnTouchOutside: Boolean,
        doOnPositive: () -> Unit,
        doOnNegative: () -> Unit,
        doOnBack: () -> Unit
    ) {
        // The removal happens even when the context turns out to be gone below, so a stale alert
        // is cleared in both cases.
        fragmentManager.findFragmentByTag(EditorAlertDialogFragment.TAG)?.let {
            fragmentManager.beginTransaction().remove(it).commit()
        }

        // If the context has been garbage-collected, nothing new is shown.
        val context = contextRef.get() ?: return

        EditorAlertDialogFragment.Builder()
            .setTitleData(
                AlertDialogTitleData(
                    title = context.getString(alertType.messageResId),
                    iconResId = context.getResIdFromThemeAttribute(alertType.iconResId)
                )
            )
            .setDescription(context.getString(alertType.descriptionResId))
            .setPositiveButtonText(context.getString(alertType.positiveTextResId))
            .setNegativeButtonText(context.getString(alertType.negativeTextResId))
            .setCanceledOnTouchOutside(canceledOnTouchOutside)
            .build()
            .apply {
                // These replace the builder's no-op listeners; the builder setters were called
                // without listeners.
                this.doOnPositive = doOnPositive
                this.doOnNegative = doOnNegative
                this.doOnBack = doOnBack
            }
            .show(fragmentManager, EditorAlertDialogFragment.TAG)
    }
}
