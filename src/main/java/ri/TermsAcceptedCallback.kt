/*
 * When invoked, reads the loyalty-program terms from the UI state. If they are present, it stores
 * BottomSheetData(true, terms, localized title) in the holder through TermsStateSetter.
 */
package ri

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.sharing.state.BottomSheetData
import app.sharing.state.ShareAndReferUiState
import world.eve.coto.R

class TermsAcceptedCallback(
    private val context: Context,
    private val termsState: State<ShareAndReferUiState>,
    private val termsStateHolder: MutableState<BottomSheetData>,
) : () -> Unit {
    override fun invoke() {
        // If the terms string is empty, the return inside the argument exits invoke before
        // TermsStateSetter runs, so the holder keeps its previous value.
        TermsStateSetter(termsStateHolder).invoke(
            (termsState.value.termsAndConditionForLoyaltyProgram.takeIf { it.isNotEmpty() }
                ?.let {
                    BottomSheetData(
                        true,
                        it,
                        context.getString(R.string.terms_n_conditions)
                    )
                } ?: return),
        )
    }
}
