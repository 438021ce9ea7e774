/*
 * Builds the privacy step of the personalize flow from a view model's state flow.
 * PersonalizePrivacyUiScreen collects uiState and passes its indicator count, next flag, loading
 * flag and the view model's handlers to PersonalizeStep. PersonalizeStep is a generic frame that
 * lays out a title, a content slot and the PrivacyBottomBar footer, and it draws a spinner on top
 * while loading. The options come from state and tapping one sends its id back to the view model,
 * so a radio changes only once the view model emits a new isChecked.
 */
package app.evrelio.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.features.user.evrelio.presentation.viewmodel.PersonalizePrivacyViewModelImpl
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The privacy step of the personalize flow: the user picks who sees the profile, then Next saves it.
 */
@Composable
fun PersonalizePrivacyUiScreen(
    viewModel: PersonalizePrivacyViewModelImpl = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    // Each new value from uiState recomposes this screen through the delegated read.
    val uiState by viewModel.uiState.collectAsState()
    // The step index here is 1, and dots count from 0, so with three indicators the second dot is
    // the one filled.
    PersonalizeStep(
        stringResource(R.string.evrelio_title), 1, uiState.numberOfIndicators, uiState.canEnableNextButton,
        uiState.isLoading, viewModel::onNextClicked, viewModel::onBackClicked, modifier
    ) {
        // Weight 1f lets the list take the height left after the title, the spacer and the footer,
        // which keeps the footer visible at the bottom.
        Box(modifier = Modifier.weight(1f)) {
            // A tap passes the option's nullable id to onPrivacyOptionSelected.
            PrivacyOptionList(uiState.privacyOptionList, viewModel::onPrivacyOptionSelected)
        }
    }
}

/**
 * A step of the personalize flow: [title] over [content], then the step footer ([PrivacyBottomBar]
 * at step [index]), with a spinner over it all while [isLoading]; back, also the system's, runs
 * [onBack].
 */
@Composable
fun PersonalizeStep(
    title: String,
    index: Int,
    numberOfIndicators: Int,
    canEnableNext: Boolean,
    isLoading: Boolean,
    onNext: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The system back gesture runs the same onBack that the footer's back button calls, for as
    // long as this step is composed.
    BackHandler(onBack = onBack)
    // The outer Box lets the spinner be layered over the whole column.
    Box(modifier = modifier.fillMaxSize().background(EveColors.defaultScheme.current.background)) {
        Column(modifier = Modifier.fillMaxSize().padding(start = 24.dp, top = 64.dp, end = 24.dp, bottom = 24.dp)) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = EveColors.defaultScheme.current.textPrimary,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.h3Bold
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Content runs in this Column's scope, so it may use weight, as the privacy screen
            // does.
            content()
            // Next is enabled only when canEnableNext is true and isLoading is false. For example,
            // true and true gives a disabled button, so Next cannot be pressed again while the
            // spinner shows. Back stays enabled during loading.
            PrivacyBottomBar(onNext, onBack, index, Modifier, numberOfIndicators, canEnableNext && !isLoading)
        }
        // The spinner is the Box's last child, so it is drawn above the column, centered.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * One row per option: a radio button, the title and the description; a tap reports the option's id.
 */
@Composable
fun PrivacyOptionList(options: List<PrivacyOption>, onSelected: (Int?) -> Unit) {
    // Only the visible rows are composed, so a long option list stays cheap to draw.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(options) { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = PrivacyOptionClick(onSelected, option)).padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio shows only option.isChecked. Both the row and the radio get a click
                // handler built from the same onSelected and option.
                RadioButton(selected = option.isChecked, onClick = PrivacyOptionTap(onSelected, option))
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    Text(option.title, color = EveColors.defaultScheme.current.textPrimary, style = LocalTypography.current.h5SemiBold)
                    Text(option.description, color = EveColors.defaultScheme.current.getGray585858(), style = LocalTypography.current.body2Reg)
                }
            }
        }
    }
}

/**
 * The step's footer: back on the left, the step dots in the middle (the step [index] filled), and
 * next on the right.
 */
@Composable
fun PrivacyBottomBar(
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    index: Int,
    modifier: Modifier = Modifier,
    numberOfIndicators: Int = 3,
    isPrimaryEnabled: Boolean = true,
) {
    // SpaceBetween puts back at the start, the dots in the middle and next at the end.
    Row(
        modifier = modifier.fillMaxWidth().padding(top = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onSecondaryClick) { Text(stringResource(R.string.evrelio_back)) }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The step runs from 0 to numberOfIndicators minus 1. An index outside that range
            // fills no dot, and zero indicators draws none.
            repeat(numberOfIndicators) { step ->
                val color = if (step == index) EveColors.defaultScheme.current.accent else EveColors.defaultScheme.current.getGrayD5D5D5()
                // Each dot is an 8dp circle filled with accent for the current step and gray
                // otherwise.
                Box(modifier = Modifier.size(8.dp).background(color, CircleShape))
            }
        }
        TextButton(onClick = onPrimaryClick, enabled = isPrimaryEnabled) { Text(stringResource(R.string.evrelio_next)) }
    }
}
