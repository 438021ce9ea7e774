/*
 * Provides a composition local for a ViewModelStoreOwner and a lookup that prefers the provided
 * owner over the one found on the view tree.
 */
package compose.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

object ViewModelStoreOwnerProvider {

    /**
     * Defaults to null, so reads without a provider fall through to the view lookup.
     */
    @JvmField
    val LocalViewModelStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> = compositionLocalOf { null }

    // Falls back to the owner attached to the current view when none is provided
    @Composable
    @JvmStatic
    fun currentViewModelStoreOwner(): ViewModelStoreOwner? {
        val owner = LocalViewModelStoreOwner.current
        // Returns null when neither a provided owner nor a view-tree owner exists.
        val result = owner ?: LocalView.current.findViewTreeViewModelStoreOwner()
        return result
    }
}
