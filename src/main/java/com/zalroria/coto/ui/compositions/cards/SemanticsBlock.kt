/*
 * Semantics block that stores a ConstraintLayout Measurer as the node's designInfoProvider. The
 * file-level suppressions let this code reach that property and type, which are not otherwise
 * visible to it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class SemanticsBlock(
    private val semantics: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        scope: SemanticsPropertyReceiver,
    ) {
        scope.designInfoProvider = semantics
    }
}
