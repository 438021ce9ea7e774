/*
 * Pins the thumbnail to the parent's bottom edge, centres it horizontally, and sets it Gone when
 * the state asks for no thumbnail.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import app.callbacks.NotificationCardState

internal class VisibilityConstraints(
    private val state: NotificationCardState
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        // showThumbnail is read each time the constraints are applied. When it is false, the
        // thumbnail is Gone and takes no space in the layout.
        scope.visibility = if (state.showThumbnail) Visibility.Visible else Visibility.Gone
    }
}
