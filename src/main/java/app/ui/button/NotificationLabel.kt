/*
 * Draws a tinted icon with label as its content description, sized by the elevation value rather
 * than by any shadow.
 */
package app.ui.button

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class NotificationLabel(
    private val iconRes: Int,
    private val elevation: Float,
    private val label: String,
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        // elevation is used as the square side in dp, so 24f gives a 24dp by 24dp icon.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(elevation.dp).wrapContentSize(),
            tint = color
        )
    }
}
