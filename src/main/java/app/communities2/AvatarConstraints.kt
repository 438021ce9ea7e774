/*
 * Constraint block placing an element 8 dp from the parent's start, with wrap-content preferred
 * height.
 */
package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal val AvatarConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start, 8.dp)
    height = Dimension.preferredWrapContent
}
