/*
 * The suppressions let this file reach ConstraintLayout's internal Measurer and its
 * designInfoProvider semantics property.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package ri

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

// Attaches the constraint layout measurer to the semantics for tooling.
class SemanticsApplier(private val semanticsProps: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        // This has an effect only when invoked as a semantics block, whose receiver arrives as
        // scope.
        scope.designInfoProvider = semanticsProps
    }
}
