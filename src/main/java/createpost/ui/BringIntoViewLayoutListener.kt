/*
 * Bridges view-tree layout passes to Compose: every global layout launches a coroutine that asks
 * the requester to scroll its target into view.
 */
package createpost.ui

import android.view.ViewTreeObserver
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class BringIntoViewLayoutListener(
    private val scope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Launched because bringIntoView suspends.
        scope.launch {
            bringIntoViewRequester.bringIntoView()
        }
    }
}
