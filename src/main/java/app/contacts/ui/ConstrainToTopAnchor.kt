/*
 * Constraint block that pins an element's bottom 8 dp above the parent's bottom and centers it
 * horizontally.
 */
package app.contacts.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal val ConstrainToTopAnchor: (ConstrainScope) -> Unit = {
    with(it) {
        bottom.linkTo(parent.bottom, 8.dp)
        centerHorizontallyTo(parent)
    }
}
