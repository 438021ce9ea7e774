/*
 * Draws the landing screen's category picker as a scrollable column holding one wrapping row of
 * buttons. Each expanded category's subcategory buttons follow it directly in that same row, and a
 * show-more button animates in at the end. Click handlers are remembered per state, so each
 * handler is rebuilt only when its state changes. A separate header slot shows an optional
 * onboarding step indicator above a title and a description.
 */
package landing.category

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.presentation.navigation.models.FromType
import app.ui.button.CategoryButton
import app.ui.button.CategoryButtonType
import app.ui.button.SubCategoryButton
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.SizeMode
import app.components.view.StepIndicator
import world.eve.coto.R
import ui.theme.EveColors
import ui.theme.LocalTypography

@Composable
fun LandingCategoryList(
    landingCategoryList: List<CategoryButtonState>,
    overflowExpanded: Boolean,
    onShowMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier sizes this box, and the column fills it and scrolls, so the list can
    // be taller than the space it is given.
    Box(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(start = 24.dp, top = 32.dp, end = 24.dp)
                .verticalScroll(rememberScrollState())
        ) {
            CategoryListContent(landingCategoryList, overflowExpanded, onShowMoreClick)
            // Trailing space keeps the last line of buttons off the bottom edge when the list is
            // scrolled to the end.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Composable
private fun CategoryListContent(
    categories: List<CategoryButtonState>,
    overflowExpanded: Boolean,
    onShowMoreClick: () -> Unit
) {
    // Buttons wrap onto a new line when a line is full, with 8 dp between buttons and 12 dp
    // between lines.
    FlowRow(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        mainAxisSize = SizeMode.Expand,
        mainAxisAlignment = FlowMainAxisAlignment.Start,
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 12.dp
    ) {
        // With an empty list no category buttons are drawn, but the show-more button below can
        // still appear.
        if (categories.isNotEmpty()) {
            for (categoryState in categories) {
                val buttonType =
                    if (categoryState.isSelected) CategoryButtonType.Selected else CategoryButtonType.Unselected
                // The handler is recreated only when the new state differs from the previous one
                // by equals.
                val onCategoryClick = remember(categoryState) { CategoryClickHandler(categoryState) }
                CategoryButton(
                    categoryState.title,
                    buttonType,
                    Color(categoryState.defaultColor),
                    Color(categoryState.pressedColor),
                    onCategoryClick,
                    selectedColor = Color(categoryState.selectedColor)
                )
                // Subcategories are siblings in the same flow, so they wrap inline after their
                // parent rather than forming a nested block.
                if (categoryState.isExpanded && categoryState.subCategories.isNotEmpty()) {
                    for (subCategoryButtonState in categoryState.subCategories) {
                        val subButtonType =
                            if (subCategoryButtonState.isSelected) CategoryButtonType.Selected else CategoryButtonType.Unselected
                        // Keyed on both states because the handler reports the parent's id
                        // together with the subcategory's id.
                        val onSubCategoryClick = remember(subCategoryButtonState, categoryState) {
                            SubCategoryClickHandler(subCategoryButtonState, categoryState)
                        }
                        SubCategoryButton(
                            subCategoryButtonState.title,
                            subButtonType,
                            Color(subCategoryButtonState.defaultColor),
                            Color(subCategoryButtonState.selectedColor),
                            Color(subCategoryButtonState.textColor),
                            onSubCategoryClick,
                            selectedColor = Color(subCategoryButtonState.selectedColor)
                        )
                    }
                }
            }
        }
        // Show-more is always the last item of the flow and fades in or out as overflowExpanded
        // changes.
        AnimatedVisibility(visible = overflowExpanded) {
            ShowMoreContent(onClick = onShowMoreClick)
        }
    }
}

@Composable
fun LandingCategoryListSlot(
    fromType: FromType,
    step: Int,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        // Only the onboarding source gets the step indicator and its extra 16 dp gap.
        if (fromType == FromType.ONBOARD) {
            Spacer(modifier = Modifier.height(16.dp))
            Column(modifier = Modifier.fillMaxWidth()) {
                StepIndicator(step = step)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.personalize_interest_title),
            color = EveColors.defaultScheme.current.textPrimary,
            textAlign = TextAlign.Start,
            style = LocalTypography.current.h4SemiBold
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.presonalize_interest_description),
            color = EveColors.defaultScheme.current.textPrimary,
            textAlign = TextAlign.Start,
            style = LocalTypography.current.body1Reg
        )
    }
}
