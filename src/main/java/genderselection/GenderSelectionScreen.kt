/*
 * Builds the gender-selection screen as a constraint layout with a top bar and back button, a
 * centred title and subtitle, a scrollable list of gender options and a continue button at the
 * bottom. The option list and the button's enabled flag are saveable Compose state. Both are
 * handed to each GenderItemContent row, so rows can change them. Pressing continue passes the
 * first selected option, or null, to the model's onContinueClick, and back presses go to
 * onBackClick.
 */
package genderselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import app.invite.ShareButton
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import app.toolbar.TopBar

import com.zalroria.coto.features.genderselection.presentation.models.GenderScreenUIModel

import world.eve.coto.R
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width

@Composable
fun GenderScreen(
    genderState: GenderScreenUIModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    // The initializer runs only on first composition or state restore, so a later genderState with
    // a different genderList does not replace this list.
    val genderList = rememberSaveable {
        mutableStateOf(genderState.genderList)
    }
    // Starts disabled, and in this function the flag is only passed to the rows, so the continue
    // button stays off until a row sets it.
    val isContinueEnabled = rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(LocalEveColors.current.background),
    ) {
        // There is one reference per constrained child, and the list's constraints point at the
        // title, subtitle and continueBox references, so all five must exist together.
        val (topBar, title, subtitle, list, continueBox) = createRefs()
        TopBar(
            modifier = Modifier.constrainAs(topBar) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            showBackButton = true,
            onBackClick = onBackClick,
        )
        Text(
            text = context.getString(R.string.gender_selection_title),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(topBar.bottom, margin = 40.dp)
                start.linkTo(parent.start, margin = 24.dp)
                end.linkTo(parent.end, margin = 24.dp)
            },
            style = LocalTypography.current.subTitle1SemiBold,
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
        )
        Text(
            text = context.getString(R.string.gender_selection_sub_title),
            modifier = Modifier.constrainAs(subtitle) {
                top.linkTo(title.bottom, margin = 8.dp)
                start.linkTo(parent.start, margin = 24.dp)
                end.linkTo(parent.end, margin = 24.dp)
                width = Dimension.fillToConstraints
            },
            style = LocalTypography.current.subTitle2SemiBold,
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
        )
        LazyColumn(
            modifier = Modifier
                .constrainAs(list) {
                    top.linkTo(subtitle.bottom, margin = 18.dp)
                    // With the list pinned between the subtitle and the continue column and
                    // fillToConstraints height, it gets only the space left over and scrolls
                    // instead of pushing the button off screen.
                    bottom.linkTo(continueBox.top)
                    // Reusing the title's start and end keeps the list inside the same 24 dp side
                    // margins as the title.
                    linkTo(start = title.start, end = title.end)
                    height = Dimension.fillToConstraints
                    centerHorizontallyTo(parent)
                }
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(genderList.value) { gender ->
                GenderItemContent(gender, genderList, isContinueEnabled)
            }
        }
        Column(
            modifier = Modifier
                .constrainAs(continueBox) {
                    // Only the bottom edge is constrained, and the width comes from fillMaxWidth
                    // inside the 24 dp padding.
                    bottom.linkTo(parent.bottom, margin = 48.dp)
                }
                .padding(start = 24.dp, end = 24.dp)
                .fillMaxWidth(),
        ) {
            // This is recomputed on each recomposition of the column, so the click lambda holds
            // the selection from the latest recomposition, or null when no item is selected.
            val selectedGender = genderList.value.firstOrNull { it.isSelected }
            ShareButton(
                text = stringResource(R.string.label_continue).uppercase(),
                onClick = {
                    genderState.onContinueClick(selectedGender)
                },
                enabled = isContinueEnabled.value,
            )
        }
    }
}
