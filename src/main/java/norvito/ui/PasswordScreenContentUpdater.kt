package norvito.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restarts the page on recomposition, forcing the lowest "changed" bit.
internal class PasswordScreenContentUpdater(
    private val onClick: () -> Unit,
    private val value: Int,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The changedFlags argument is ignored, and the captured arguments are replayed exactly as
     * they were at the original call.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        NorviToScreen.ContactsPermissionPage(
            onClick,
            value,
            modifier,
            composer,
            changed or 1,
            defaults
        )
    }
}
