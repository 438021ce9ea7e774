/*
 * Returns a ConstrainScope lambda for one element that matches the parent's width and whose height
 * fills the space between its top and bottom anchors, with an 8 dp margin at each end.
 */
package app.contacts.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import cache.RecommendationConnectionUiState
import androidx.compose.runtime.State

fun constraintBlock(
    startRef: ConstrainedLayoutReference,
    endRef: ConstrainedLayoutReference,
    selectionState: State<RecommendationConnectionUiState>,
): (ConstrainScope.() -> Unit) {
    return {
        // The state is read each time the lambda runs, so the anchors follow the current user
        // list.
        val selectionVisible = selectionState.value.userList.isNotEmpty()
        val parent = parent
        // While the user list has items, link to the neighbouring references, otherwise to the parent
        top.linkTo(if (selectionVisible) startRef.bottom else parent.top, 8.dp)
        // This re-reads the list instead of using selectionVisible, but both give the same answer
        // within one run.
        bottom.linkTo(if (selectionState.value.userList.isNotEmpty()) endRef.top else parent.bottom, 8.dp)
        width = Dimension.matchParent
        height = Dimension.fillToConstraints
    }
}
