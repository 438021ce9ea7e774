/*
 * Constraint block that pins a composable 46dp above its parent's bottom and centres it
 * horizontally.
 */
package app.briritra.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

val ConstrainBottomMargin: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom, margin = 46.dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
