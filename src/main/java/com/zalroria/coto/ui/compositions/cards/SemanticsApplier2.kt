/*
 * Sets a ConstraintLayout Measurer as the designInfoProvider semantics property on each
 * invocation; the file-level suppressions permit referencing these internal library members from
 * this module.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** Lambda: 1 parameter */
internal class SemanticsApplier2(
    private val semantics: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope.designInfoProvider = semantics
    }
}
