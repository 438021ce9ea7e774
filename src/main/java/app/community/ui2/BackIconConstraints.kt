/*
 * Pins the back icon to the parent's start edge, centred vertically, at its own wrapped size.
 */
package app.community.ui2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal val BackIconConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    width = Dimension.wrapContent
    height = Dimension.wrapContent
}
