/*
 * Draws a tinted icon whose count appears only in its accessibility text.
 */
package app.ui.button

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

class NewNotificationsBadge(
    private val iconRes: Int,
    private val count: Int,
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        // With count 3 the description reads "3 new Notifications". The number itself is not
        // drawn.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "$count new Notifications",
            tint = color
        )
    }
}
