/*
 * Handles a tap on the loyalty program terms. It reports the click to the profile view model, then
 * takes the terms URL from the current profile state. When a URL is present, it writes bottom
 * sheet data into the shared sheet state so the page opens under a localized title.
 */
package app.ui.connections

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zalroria.coto.features.userprofile.history.presentations.models.ShowBottomSheetData
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import world.eve.coto.R

class TermsClickAction(
    private val context: Context,
    private val viewModel: UserProfileViewModel,
    private val stateHolder: State<UserProfileState>,
    private val sheetState: MutableState<ShowBottomSheetData>
) : Function0<Unit> {
    override fun invoke() {
        val state = stateHolder.value
        val setBottomSheetData: (ShowBottomSheetData) -> Unit = { sheetState.value = it }

        viewModel.termAndConditionClicked()

        // An empty URL is turned into null, so no sheet is shown for it.
        val t_n_c = state.termsAndConditionForLoyaltyProgram.ifEmpty { null }

        if (t_n_c != null) {

            val bottomSheetData : ShowBottomSheetData = ShowBottomSheetData(
                showBottomSheet = true,
                url = t_n_c,
                title = context.getString(R.string.terms_n_conditions),
            )
            setBottomSheetData(bottomSheetData)

        }
    }
}
