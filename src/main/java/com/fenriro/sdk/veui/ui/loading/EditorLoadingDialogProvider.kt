/*
 * Implements LoadingDialogProvider, with at most one EditorLoadingBottomSheet found under its TAG
 * in a FragmentManager. It holds the sheet only weakly. Progress updates and dismissal reach the
 * sheet only while that reference is still live.
 */
package com.fenriro.sdk.veui.ui.loading

import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.veui.domain.LoadingType
import java.lang.ref.WeakReference

internal class EditorLoadingDialogProvider : LoadingDialogProvider {
    private var loadingScreen: WeakReference<EditorLoadingBottomSheet>? = null
    override fun show(
        fragmentManager: FragmentManager,
        loadingType: LoadingType,
        doOnCancel: () -> Unit
    ) {
        // When a sheet with this tag already exists, the call does nothing, and the new type and
        // callback are ignored.
        if (fragmentManager.findFragmentByTag(EditorLoadingBottomSheet.TAG) == null) {
            loadingScreen = WeakReference(
                EditorLoadingBottomSheet.newInstance(loadingType)
            )
            loadingScreen?.get()?.apply {
                this.doOnCancel = doOnCancel
                show(
                    fragmentManager,
                    EditorLoadingBottomSheet.TAG
                )
            }

        }
    }

    override fun hide(fragmentManager: FragmentManager) {
        // Dismisses through the weak reference when it is still live, then clears it so later
        // publishProgress calls are ignored.
        if (loadingScreen?.get() != null || fragmentManager.findFragmentByTag(EditorLoadingBottomSheet.TAG) != null) {
            loadingScreen?.get()?.dismiss()
            loadingScreen = null
        }
    }

    override fun publishProgress(progress: Int) {
        // Clamps to a percentage, so 130 becomes 100 and -5 becomes 0.
        loadingScreen?.get()?.publishProgress(progress.coerceIn(0..100))
    }
}
