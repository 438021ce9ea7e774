/*
 * Stateless singleton constraint block that anchors an element 16 dp above its parent's bottom,
 * flush with the parent's start, with a 16 dp margin before the parent's end.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TitleConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        scope.bottom.linkTo(scope.parent.bottom, 16.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end, 16.dp)
    }
}
