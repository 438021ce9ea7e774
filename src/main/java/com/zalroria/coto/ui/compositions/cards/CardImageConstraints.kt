/*
 * Pins an element's top 8.dp below the parent's top and its start 16.dp from the parent's start,
 * leaving its size unconstrained.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object CardImageConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 8.dp)
            start.linkTo(parent.start, margin = 16.dp)
        }
    }
}
