/*
 * Builds the interest-picking screen with Jetpack Compose. A stateful entry composable resolves
 * the incoming type string into a FromType, writes it into the view model's state flow, then
 * collects that state and hands plain values and view-model callbacks to a stateless layout
 * composable. The layout stacks a top bar, a step header and the category list in a
 * ConstraintLayout, and adds a bottom next button only for onboarding. Invalid screen events in
 * the state are shown as a toast and then reset to None.
 */
package landing.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.presentation.navigation.models.FromType
import kotlinx.coroutines.flow.update
import timber.log.Timber
import world.eve.coto.R
import app.invite.ShareButton
import app.general.extensions.showToast
import username.validation.ValidationState
import dormelix.coroutines.FromTypeValueAccessor
import topbar.PersonalizeInterestTopBar
import loading.LoadingIndicator
import ui.theme.LocalEveColors
import androidx.compose.foundation.layout.height

@Composable
fun PersonalizeInterestContent(
    fromType: FromType,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
    showBackButton: Boolean,
    canEnableNextButton: Boolean,
    onShowMoreClick: () -> Unit,
    isLoading: Boolean,
    numberOfIndicators: Int,
    landingCategories: List<CategoryButtonState>,
    hasNextPage: Boolean,
    onSaveClick: () -> Unit = {},
) {

    // isProfile decides the top bar's title, action text, enabled flag and callback. For every
    // other type both strings come from R.string.empty, the action stays enabled, and it calls
    // onSaveClick, which defaults to an empty lambda.
    val isProfile = fromType == FromType.PROFILE
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        val (title, subtitle, content, action) = createRefs()

        PersonalizeInterestTopBar(
            modifier = Modifier.constrainAs(title) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
            },
            title = stringResource(id = if (isProfile) R.string.interests else R.string.empty),
            actionText = stringResource(id = if (isProfile) R.string.save else R.string.empty),
            actionEnabled = if (isProfile) canEnableNextButton else true,
            showBackButton = showBackButton,
            onBackClick = onBackClick,
            onActionClick = if (isProfile) onNextClick else onSaveClick,
        )

        LandingCategoryListSlot(
            fromType = fromType,
            step = numberOfIndicators,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp)
                .constrainAs(subtitle) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(title.bottom)
                },
        )

        // The list is stretched between the header and whichever bottom anchor is chosen below.
        // overflowExpanded receives hasNextPage, so it reflects whether another page cursor
        // exists.
        LandingCategoryList(
            landingCategoryList = landingCategories,
            overflowExpanded = hasNextPage,
            onShowMoreClick = onShowMoreClick,
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(content) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(subtitle.bottom)
                    // The next button only exists during onboarding
                    if (fromType == FromType.ONBOARD) {
                        bottom.linkTo(action.top)
                    } else {
                        bottom.linkTo(parent.bottom)
                    }
                    // fillToConstraints makes the height the space left between the two vertical
                    // links instead of the list's own measured height.
                    height = Dimension.fillToConstraints
                },
        )

        // The action reference from createRefs is only constrained here. This matches the list's
        // bottom link, which targets action.top only in the same ONBOARD case.
        if(fromType == FromType.ONBOARD) {
            Box(
                modifier = Modifier
                    .background(color = LocalEveColors.current.background, shape = RectangleShape)
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 48.dp)
                    .constrainAs(action) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                contentAlignment = Alignment.Center
            ) {
                ShareButton(
                    text = stringResource(id = R.string.next_button_interest_title),
                    onClick = onNextClick,
                    enabled = canEnableNextButton
                )
            }
        }
    }

    // The indicator is emitted after and outside the ConstraintLayout, so where it lands depends
    // on the layout that calls this composable.
    if (isLoading) {
        LoadingIndicator()
    }
}

@Composable
fun PersonalizeInterestUiScreen(
    fromType: String,
    showBackButton: Boolean = true,
    viewModel: PersonalizeInterestViewModelImpl = viewModel(),
) {

    // Keyed on Unit, this runs once when the screen enters composition. A later change to the
    // fromType argument does not rerun it.
    LaunchedEffect(key1 = Unit) {
        Timber.i("updateInputParams, $fromType")
        // Any string that matches no enum value's accessor result falls back to ONBOARD, so a
        // null-free but unknown string still yields a usable type.
        val fromTypeEnum = FromType.values().firstOrNull { FromTypeValueAccessor.instance(it) == fromType } ?: FromType.ONBOARD
        with(viewModel.uiState) {
            // update applies the copy atomically on the state flow and keeps every other field of
            // the current state unchanged.
            update { uiState -> uiState.copy(
                fromType = fromTypeEnum
            ) }
        }
    }

    // Until the effect above has written, the first composition renders with whatever fromType the
    // state already held.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // hasNextPage is false for a null or empty cursor and true for any other string. For example,
    // "" gives false and "abc" gives true.
    PersonalizeInterestContent(
        fromType = uiState.fromType,
        onBackClick = viewModel::showPreviousPage,
        onNextClick = viewModel::onSaveInterests,
        showBackButton = showBackButton,
        canEnableNextButton = uiState.canEnableNextButton,
        onShowMoreClick = viewModel::onShowMoreClick,
        isLoading = uiState.isLoading,
        numberOfIndicators = uiState.numberOfIndicators,
        landingCategories = uiState.landingCategoryList,
        hasNextPage = !uiState.nextPageCursor.isNullOrEmpty()
    )

    // Keyed on the event, so each new event reruns this block. Resetting to None also triggers a
    // rerun, which skips the branch.
    LaunchedEffect(uiState.screenEvent) {
        val screenEvent = uiState.screenEvent
        if(screenEvent is ValidationState.Invalid) {
            context.showToast(screenEvent.errorCode, screenEvent.errorMessage)
            Timber.i("onScreenEventsShown")
            // Clearing the event stops the same error from showing another toast when the screen
            // recomposes or re-enters composition.
            viewModel.uiState.update { it.copy(screenEvent = ValidationState.None) }
        }
    }
}
