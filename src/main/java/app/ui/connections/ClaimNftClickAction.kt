/*
 * Handles a tap meant to open the NFT claim page. It first reports the click to the profile view
 * model. It then reads the current profile state, and when that state holds a landing page URL, it
 * writes bottom sheet data into the shared sheet state. The sheet shows that page under a
 * localized title.
 */
package app.ui.connections

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zalroria.coto.features.userprofile.history.presentations.models.ShowBottomSheetData
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import world.eve.coto.R

class ClaimNftClickAction(
    private val context: Context,
    private val viewModel: UserProfileViewModel,
    private val stateHolder: State<UserProfileState>,
    private val sheetState: MutableState<ShowBottomSheetData>
) : Function0<Unit> {
    override fun invoke() {
        val state = stateHolder.value
        val setBottomSheetData: (ShowBottomSheetData) -> Unit = { sheetState.value = it }

        viewModel.learnNFTClicked()

        // ifEmpty maps an empty URL to null, so the click is still reported but no sheet opens.
        val landingPage = state.nftLandingPage.ifEmpty { null }
        if (landingPage != null) {

            val bottomSheetData : ShowBottomSheetData = ShowBottomSheetData(
                showBottomSheet = true,
                url = landingPage,
                title = context.getString(R.string.claim_nft),
            )
            setBottomSheetData(bottomSheetData)
        }
    }
}
