package ri

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import compose.layout.l0_2
import compose.layout.n0_2

// Attaches the constraint layout measurer to the semantics for tooling.
class SemanticsApplier(private val semanticsProps: l0_2) : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Holds only semanticsProps and passes it with scope on every call.
     */
    override fun invoke(scope: SemanticsPropertyReceiver) {
        n0_2.a(scope, semanticsProps)
    }
}
