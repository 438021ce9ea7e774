/*
 * Pins an element to the parent's top and centres it horizontally, using one shared stateless
 * instance.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
        // Linking both start and end with no width rule centres the element horizontally.
        scope.end.linkTo(scope.parent.end)
    }
}
