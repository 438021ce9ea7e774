package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import compose.layout.l0_2
import compose.layout.n0_2

/**
 * Applies the semantics value captured at construction to every receiver it is invoked on.
 */
internal class SemanticsBlock(
    private val semantics: l0_2,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        scope: SemanticsPropertyReceiver,
    ) {
        n0_2.a(scope, semantics)
    }
}
