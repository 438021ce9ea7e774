/*
 * Implements ResetDialogProvider by building a CameraResetDialogFragment from a ResetAlertType and
 * showing it under one fixed fragment tag. Each show call first removes any fragment already under
 * that tag. It then resolves the title, description, three button texts and the icon through the
 * stored Context. Last, it attaches the four callbacks and shows the new dialog.
 */
package com.fenriro.sdk.cameraui.ui.alert

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.core.ext.getResIdFromThemeAttribute
import com.fenriro.sdk.core.ui.alert.AlertDialogTitleData

class CameraResetDialogProvider(
    private val context: Context,
) : ResetDialogProvider {

    override fun show(
        fragmentManager: FragmentManager,
        alertType: ResetAlertType,
        canceledOnTouchOutside: Boolean,
        doOnStartOver: () -> Unit,
        doOnReset: () -> Unit,
        doOnCancel: () -> Unit,
        doOnBack: () -> Unit
    ) {
        // Drop a dialog left over from an earlier call before showing a new one
        fragmentManager.findFragmentByTag("CameraResetDialogFragment")?.let {
            // commit() only queues the removal, but it is queued before the transaction made by
            // show below, so the old dialog goes first.
            fragmentManager.beginTransaction().remove(it).commit()
        }

        CameraResetDialogFragment.Builder()
            .setTitleData(
                AlertDialogTitleData(
                    context.getString(alertType.messageResId),
                    context.getResIdFromThemeAttribute(alertType.iconResId)
                )
            )
            .setDescription(
                description = context.getString(alertType.descriptionResId)
            )
            .setStartOverButtonText(
                buttonText = context.getString(alertType.startOverTextResId)
            )
            .setResetButtonText(
                buttonText = context.getString(alertType.resetTextResId)
            )
            .setCancelButtonText(
                cancelButtonText = context.getString(alertType.cancelTextResId)
            )
            .setCanceledOnTouchOutside(canceledOnTouchOutside)
            .build()
            .also {
                // The callbacks go in as properties after build, not through the Builder. The
                // caller's lambdas are handed over unchanged.
                it.doOnStartOver = doOnStartOver
                it.doOnReset = doOnReset
                it.doOnCancel = doOnCancel
                it.doOnBack = doOnBack
            }.show(fragmentManager, "CameraResetDialogFragment")
    }
}
