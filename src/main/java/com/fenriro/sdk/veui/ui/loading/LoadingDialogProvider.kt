/*
 * Shows, updates and hides a loading dialog. The cancel callback defaults to doing nothing, and
 * progress goes to the shown dialog.
 */
package com.fenriro.sdk.veui.ui.loading

import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.veui.domain.LoadingType

interface LoadingDialogProvider {
    fun show(
        fragmentManager: FragmentManager,
        loadingType: LoadingType,
        doOnCancel: () -> Unit = {}
    )

    fun hide(fragmentManager: FragmentManager)

    fun publishProgress(progress: Int)
}
