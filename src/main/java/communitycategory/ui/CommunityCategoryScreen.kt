/*
 * Draws the category step from the view model's state flow and hands every user action back to the
 * view model. On first composition it copies the nav bundle and the shared create-community state
 * into the view model; after that the screen only reads uiState and queryFlow. The scaffold body
 * shows either the landing list or the search list, chosen by screenType. Three LaunchedEffects
 * run the one-shot work: copying the input on entry, opening the share sheet, and showing each
 * error toast before calling onScreenEventsShown. CategoryList draws the chips and hands clicks to
 * the remembered action objects.
 */
package communitycategory.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.view.PageRows
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.support.SearchEmptyResult
import app.textfield.PlaceholderTextField
import app.ui.button.CategoryButton
import app.ui.button.CategoryButtonType
import components.PrimaryButton
import app.ui.button.SubCategoryButton
import app.ui.compose.TextLabel
import bottomsheet.HeaderBottomSheet
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.SizeMode
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.CategoryScreenType
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle
import com.zalroria.coto.presentation.navigation.models.FromType
import landing.category.Color
import loading.LoadingOverlay
import ui2.BackScaffold
import world.eve.coto.R

/**
 * The category step: the last step of creating a community (create) or the community's category
 * edit (save). One category and up to three of its subcategories are picked, from the landing list
 * or from a search; after creation the share sheet offers to invite people.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CommunityCategoryScreen(
    navBundle: CreateCommunityBundle?,
    viewModel: CommunityCategoryViewModelImpl,
    createCommunityGlobalViewModel: CreateCommunityGlobalViewModel,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val uiState by viewModel.state.collectAsState()
    val query by viewModel.queryFlow.collectAsState()
    // Any fromType other than this one is treated as the edit flow: the title, button label and
    // page rows all switch on this flag.
    val isCreate = uiState.fromType == FromType.CREATE_COMMUNITY_CATEGORY_SELECTION
    val shareSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // Once per entry: the earlier steps' input (info and types, the connections to invite, where
    // the flow started) goes to the view model, which creates the community from it.
    LaunchedEffect(Unit) {
        // A null bundle skips updateInputParams, but the three updates from the global state below
        // still run.
        navBundle?.let(viewModel::updateInputParams)
        // The global state is read once through value; the effect is keyed on Unit, so later
        // changes in the global view model reach this view model only if the screen leaves
        // composition and enters it again.
        val globalState = createCommunityGlobalViewModel.uiState.value
        viewModel.updateSelectedUserIds(globalState.selectedUserIds)
        viewModel.updatePreviousScreen(globalState.previousScreen)
        viewModel.updateIsFromDeepLink(globalState.isFromDeepLink)
    }

    // One button serves both flows: it is enabled by canEnableCreateCommunity and always calls
    // onNextClick, whether its label says create or save.
    BackScaffold(
        title = stringResource(if (isCreate) R.string.create_community else R.string.category_subcategory),
        onBackClick = viewModel::onBackClicked,
        btnText = stringResource(if (isCreate) R.string.create_community else R.string.save),
        btnEnable = uiState.canEnableCreateCommunity,
        onBtnClicked = viewModel::onNextClick,
        modifier = modifier,
        content = {
            Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                if (isCreate) {
                    Spacer(modifier = Modifier.height(12.dp))
                    PageRows(4, 4)
                }
                Spacer(modifier = Modifier.height(12.dp))
                TextLabel(stringResource(R.string.category_subcategory))
                Spacer(modifier = Modifier.height(16.dp))
                // Clearing the field goes back to the landing list.
                PlaceholderTextField(
                    value = query,
                    onValueChange = remember(viewModel) { QueryChangeHandler(viewModel) },
                    placeholder = stringResource(R.string.search_categories),
                    onImeKeyAction = remember(viewModel) { ShowLandingPageAction(viewModel) },
                    modifier = Modifier.fillMaxWidth().wrapContentHeight()
                )
                Spacer(modifier = Modifier.height(16.dp))
                // screenType alone picks the data source, so the search list and its cursor are
                // read only in search mode, and the landing list and its cursor otherwise.
                val isSearch = uiState.screenType == CategoryScreenType.Search
                // The empty-result view appears only in search; an empty landing list still goes
                // to CategoryList, which then shows at most the show-more entry.
                if (isSearch && uiState.searchCategoryState.isNoItemsError) {
                    SearchEmptyResult()
                } else {
                    // A null cursor and an empty one both mean there is no next page; any other
                    // cursor, for example "abc", makes hasNextPage true, so show more is offered.
                    CategoryList(
                        categories = if (isSearch) uiState.searchCategoryState.searchCategoryList
                        else uiState.landingCategoryState.landingCategoryList,
                        hasNextPage = !(if (isSearch) uiState.searchCategoryState.nextPageCursor
                        else uiState.landingCategoryState.nextPageCursor).isNullOrEmpty(),
                        onShowMore = remember(viewModel) { ShowMoreClickAction(viewModel) },
                    )
                }
            }
        }
    )

    // The sheet is always composed but starts Hidden; only the effect below opens it.
    HeaderBottomSheet(
        sheetState = shareSheetState,
        header = stringResource(R.string.community_created),
        headerBorderColor = Color.Black,
        confirmValueChange = false,
    ) {
        Column(modifier = Modifier.padding(24.dp)) {
            // The sheet's text line is skipped when referralConfigItem, its config or its text is
            // null, leaving only the two buttons.
            uiState.referralConfigItem?.config?.text?.let { TextLabel(it) }
            Spacer(modifier = Modifier.height(16.dp))
            PrimaryButton(
                text = stringResource(R.string.share_and_invite),
                onClick = viewModel::onShareClick,
                modifier = Modifier.fillMaxWidth().height(48.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Nothing in this screen hides the sheet; both buttons only notify the view model.
            PrimaryButton(
                text = stringResource(R.string.i_will_do_it_later),
                onClick = viewModel::onShareCommunityBottomSheetDismiss,
                modifier = Modifier.fillMaxWidth().height(48.dp)
            )
        }
    }

    // The sheet opens once the community is made and its invitations are sent.
    LaunchedEffect(uiState.showShareCommunityBottomSheet) {
        // The effect runs again whenever the flag changes, but a change to false does nothing
        // here, because it only ever calls show.
        if (uiState.showShareCommunityBottomSheet) shareSheetState.show()
    }

    // Drawn after the scaffold and the sheet, so the overlay lies over both.
    if (uiState.isLoading) LoadingOverlay()

    // Each error event is shown once as a toast, then cleared.
    LaunchedEffect(uiState.screenEvent) {
        val screenEvent = uiState.screenEvent
        // Other event types are left in state untouched; only error messages are consumed here.
        if (screenEvent is ScreenEvent2.ErrorStateMessage) {
            context.showToast(screenEvent.messageRes, screenEvent.message)
            // The event is cleared only after the toast is shown, which keeps the toast ahead of
            // the reset.
            viewModel.onScreenEventsShown()
        }
    }
}

/**
 * The categories as chips; an open category shows its subcategories right after it, and "show
 * more" ends the list while another page exists.
 */
@Composable
private fun CategoryList(
    categories: List<CategoryButtonState>,
    hasNextPage: Boolean,
    onShowMore: () -> Unit,
) {
    // The FlowRow itself scrolls, so categories, open subcategories and show more wrap into lines
    // within one scrolling block.
    FlowRow(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        mainAxisSize = SizeMode.Expand,
        mainAxisAlignment = FlowMainAxisAlignment.Start,
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 12.dp
    ) {
        for (categoryState in categories) {
            // The click action is remembered with the category state as its key, so a new action
            // is built whenever that state is no longer equal to the previous one.
            CategoryButton(
                categoryState.title,
                if (categoryState.isSelected) CategoryButtonType.Selected else CategoryButtonType.Unselected,
                Color(categoryState.defaultColor),
                Color(categoryState.pressedColor),
                remember(categoryState) { CategoryClickAction(categoryState) },
                selectedColor = Color(categoryState.selectedColor)
            )
            // Subcategories are emitted right after their parent in the same flow, so they wrap
            // onto the lines that follow it rather than forming a separate section.
            if (categoryState.isExpanded) {
                for (subCategoryState in categoryState.subCategories) {
                    // The subcategory action is keyed on both the subcategory and its parent, so
                    // the parent it captures is renewed whenever either one changes.
                    SubCategoryButton(
                        subCategoryState.title,
                        if (subCategoryState.isSelected) CategoryButtonType.Selected else CategoryButtonType.Unselected,
                        Color(subCategoryState.defaultColor),
                        Color(subCategoryState.pressedColor),
                        Color(subCategoryState.textColor),
                        remember(subCategoryState, categoryState) { SubCategoryClickAction(subCategoryState, categoryState) },
                        selectedColor = Color(subCategoryState.selectedColor)
                    )
                }
            }
        }
        // Show more animates in and out as hasNextPage changes and always sits after the last
        // chip.
        AnimatedVisibility(visible = hasNextPage) {
            // The content object is remembered with onShowMore as its key; since the caller
            // remembers onShowMore per view model, the object is normally built only once.
            with(remember(onShowMore) { ShowMoreVisibilityContent(onShowMore) }) { invoke() }
        }
    }
}
