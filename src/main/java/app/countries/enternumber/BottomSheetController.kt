package app.countries.enternumber

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The state of the country picker's sheet, hidden at first. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberBottomSheetController(): ModalBottomSheetState =
    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

/** Puts the sheet into composition and opens it. */
@OptIn(ExperimentalMaterialApi::class)
fun MutableState<Boolean>.showDialog(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
    value = true
    scope.launch { sheetState.show() }
}
