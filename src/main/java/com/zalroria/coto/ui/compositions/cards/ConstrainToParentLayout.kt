/*
 * Constrains a composable's absolute left edge 8 dp from the parent's and its top 16 dp below the
 * parent's top.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentLayout : (ConstrainScope) -> Unit {
    override fun invoke(scopedRef: ConstrainScope) {
        scopedRef.run {
            absoluteLeft.linkTo(parent.absoluteLeft, margin = 8.dp)
            top.linkTo(parent.top, margin = 16.dp)
        }
    }
}
