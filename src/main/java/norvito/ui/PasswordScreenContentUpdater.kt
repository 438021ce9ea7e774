package norvito.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Restarts the page on recomposition.
internal class PasswordScreenContentUpdater(
    private val onClick: () -> Unit,
    private val value: Int,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : @Composable () -> Unit {
    /**
     * The captured arguments are replayed exactly as they were at the original call.
     */
    @Composable
    override fun invoke() {
        ContactsPermissionPage(
            onClick,
            value,
            modifier
        )
    }
}
