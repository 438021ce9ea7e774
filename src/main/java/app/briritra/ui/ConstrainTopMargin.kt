/*
 * Constraint block that places a composable 96dp below its parent's top, inset 30dp from each
 * side.
 */
package app.briritra.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

val ConstrainTopMargin: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = 96.dp)
    start.linkTo(parent.start, margin = 30.dp)
    end.linkTo(parent.end, margin = 30.dp)
}
