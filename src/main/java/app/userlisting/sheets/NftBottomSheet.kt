/*
 * Shows a web bottom-sheet dialog for the URL held in the view model's state, or a failure toast,
 * and both paths end in viewModel.navigateUp. The state is collected from viewModel.state, so each
 * new value recomposes the sheet and re-checks both conditions independently.
 */
package app.userlisting.sheets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.showToast
import app.toolbar.state.ToolbarState
import app.webdialog.CustomBottomSheetDialog
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl
import timber.log.Timber

@Composable
fun NftBottomSheet(
    viewModel: NftBottomSheetViewModelImpl = viewModel()
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // An empty nftUrl composes no dialog. The trailing lambda given to the dialog calls navigateUp
    // when the dialog invokes it.
    if (state.nftUrl.isNotEmpty()) {
        Timber.i("Nft BottomSheet Shown after successfully receiving nftUrl.")
        CustomBottomSheetDialog(
            url = state.nftUrl,
            toolBarState = ToolbarState.TitleAndCloseButtonState("Claim your cotoOG NFT!")
        ) {
            viewModel.navigateUp()
        }
    }

    if (state.showSomethingWentWrongToast) {
        // Keyed on the flag, this effect runs once while the flag stays true, so recompositions do
        // not repeat the toast. It is cancelled if the flag turns false and the branch leaves
        // composition.
        LaunchedEffect(state.showSomethingWentWrongToast) {
            Timber.w("Nft BottomSheet Failed to open due to some issue.")
            context.showToast(
                world.eve.coto.R.string.something_went_wrong
            )
            viewModel.navigateUp()
        }
    }
}
