/*
 * Shows a badge count as row text, switching to the ninety_nine_plus string resource above 99, so
 * 99 shows "99" and 100 shows the resource.
 */
package app.ui.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

class BadgeContent(private val count: Int): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = if (count > 99) {
                stringResource(id = R.string.ninety_nine_plus)
            } else {
                "$count"
            },
        )
    }
}
