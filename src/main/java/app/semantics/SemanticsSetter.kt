package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import b3.s_2

class SemanticsSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Sets the key to Unit, marking the property as present with no value.
        val key = s_2.e_4
        semantics.set(key, Unit)
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        @JvmField
        val instance = SemanticsSetter()
    }
}
