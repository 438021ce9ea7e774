/*
 * Spans the title between the parent's start and end, centred vertically, wrapping its content
 * within those bounds.
 */
package app.community.ui2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal val TitleConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.preferredWrapContent
}
