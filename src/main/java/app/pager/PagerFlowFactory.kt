package app.pager

import android.content.Context
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.general.extensions.ContextExtensions
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import app.webdialog.BlockTypeContent
import app.webdialog.BottomSheetWrapperEffect
import app.webdialog.OptionListContent
import app.webdialog.showModalSheet
import ui.theme.LocalEveColors

/**
 * The option sheet (a post's or a notification's menu, its share choices): the items as cards
 * under a title in a modal bottom sheet over the activity's content. A tap hides the sheet and hands
 * the item's action on; once the sheet is hidden, onDismiss runs.
 */
object PagerFlowFactory {

    fun showBottomSheet(
        context: Context,
        title: String,
        menuItems: List<KebabItemUiState>,
        showTopBorder: Boolean,
        clicked: (KebabAction) -> Unit,
        onDismiss: () -> Unit = {},
    ) {
        val activity = ContextExtensions.findActivity(context) ?: return
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        val composeView = ComposeView(activity)
        composeView.setContent {
            BlockTypeContent(
                menuItems, container, composeView, title,
                { value -> clicked(KebabAction.entries.firstOrNull { it.value == value } ?: KebabAction.UNKNOWN) },
                showTopBorder, true, onDismiss,
            )
        }
        container.addView(composeView)
    }

    /**
     * Shows [options] ([OptionListContent]) in a sheet titled [title] as soon as it is composed; once
     * hidden, [composeView] is taken off [container] and [onDismiss] runs. Dividers between the cards
     * when [showDividers]; a sheet that is not [cancelable] can't be swiped away. The colour pairs are
     * the cards' (background, content) when pressed, normally and when selected.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun displayBottomSheet(
        container: ViewGroup,
        composeView: ComposeView,
        title: String,
        options: List<KebabItemUiState>,
        onSelected: (String) -> Unit,
        modifier: Modifier = Modifier,
        showDividers: Boolean,
        cancelable: Boolean,
        pressedColors: Pair<Color, Color> = Pair(LocalEveColors.current.getVioletF2E6FF(), LocalEveColors.current.accent),
        normalColors: Pair<Color, Color>,
        selectedColors: Pair<Color, Color> = Pair(LocalEveColors.current.getGrayF5F5F5(), LocalEveColors.current.accent),
        onDismiss: () -> Unit,
    ) {
        val scope = rememberCoroutineScope()
        val sheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            confirmValueChange = { cancelable || it != ModalBottomSheetValue.Hidden },
            skipHalfExpanded = true,
        )
        val visible = remember { mutableStateOf(false) }
        LaunchedEffect(sheetState.currentValue) {
            BottomSheetWrapperEffect(sheetState, container, composeView, onDismiss, visible)()
        }
        showModalSheet(
            sheetState = sheetState,
            content = {
                OptionListContent(
                    options, showDividers, onSelected, scope, sheetState, {},
                    pressedColors, normalColors, selectedColors,
                )
            },
            backgroundColor = Color.White,
            titledModifier = modifier,
            titledText = title,
        )
    }
}
