package app.communityinfo.ui

import android.net.Uri
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.camera.MediaPickerScreen

/**
 * Sheet body that hosts the media picker and passes a picked image to the shared state and the
 * view model.
 */
class DynamicBottomSheetContent(
    val listState: n1.c3_2,
    val sheetVisibleState: r1.k1_2<Boolean>,
    val imageUriState: r1.k1_2<Uri?>,
    val viewModel: CreateCommunityViewModelImpl,
    val coroutineScope: CoroutineScope,
) : (e1.u_2, r1.h_2, Int) -> Unit {

    override fun invoke(columnScope: e1.u_2, composer: r1.h_2, changed: Int) {
        val coroutineScope = this.coroutineScope
        val listState = this.listState
        val imageUriState = this.imageUriState
        val viewModel = this.viewModel
        // A null result is ignored, leaving state, view model and list untouched.
        val onResult = { uri: Uri? ->
            if (uri != null) {
                imageUriState.value = uri
                // The view model gets the URI as a string, read back from the state just written.
                viewModel.onImageSelected(imageUriState.value.toString())
                coroutineScope.launch { listState.i() }
            }
        }
        // Cancel callback is remembered per sheet-visibility state
        composer.s(1157296644)
        val visibleState = sheetVisibleState
        val stateChanged = composer.H(visibleState)
        var onCancel: Any? = composer.t()
        // The cancel lambda is rebuilt only when the visibility state object changes or nothing is
        // cached yet; otherwise the stored one is reused.
        if (stateChanged || onCancel === r1.h_2.a_2.a) {
            onCancel = { visibleState.value = true }
            composer.n(onCancel)
        }
        composer.F()
        @Suppress("UNCHECKED_CAST")
        MediaPickerScreen.showMediaPicker(
            onResult,
            onCancel as () -> Unit,
            { _: Boolean -> viewModel.onBackClicked() },
            null,
            composer,
            0,
            8,
        )
    }
}
