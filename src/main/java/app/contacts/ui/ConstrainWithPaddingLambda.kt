/*
 * Constraint block that puts an element 8 dp below the parent's top with 16 dp side margins and
 * fills the width between them.
 */
package app.contacts.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal val ConstrainWithPaddingLambda: (ConstrainScope) -> Unit = {
    with(it) {
        top.linkTo(parent.top, 8.dp)
        linkTo(parent.start, parent.end, startMargin = 16.dp, endMargin = 16.dp)
        width = Dimension.fillToConstraints
    }
}
