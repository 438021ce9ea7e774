/*
 * Draws a horizontal rail of community square cards under a title whose See all button is enabled
 * only while the state says more exist. Only the first widgetDisplaySize cards are shown; each
 * sits in AnimatedVisibility, so a card whose isVisible turns false leaves with the square-card
 * exit animation. A LaunchedEffect keyed on the state's screenEvent shows error messages as a
 * toast and then reports the event shown.
 */
package app.community.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunityCardWidgetState
import com.zalroria.coto.ui.compositions.cards.CommunitySquareCard
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.ui.compose.ActionButton
import timber.log.Timber
import world.eve.coto.R

@Composable
fun CommunitySquareCardWidget(
    communityCardWidgetState: CommunityCardWidgetState,
    modifier: Modifier = Modifier
) {
    // Read during composition so the effect below can show a toast with it.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Spacer(Modifier.height(8.dp))
        ActionButton(
            title = communityCardWidgetState.title,
            text = stringResource(R.string.see_all),
            enabled = communityCardWidgetState.hasMore,
            onClick = communityCardWidgetState.onSeeAllClicked
        )

        Spacer(Modifier.height(10.dp))

        LazyRow(
            contentPadding = PaddingValues(horizontal = 7.dp),
        ) {
            // take caps the rail: 12 cards with widgetDisplaySize 5 shows 5, 3 cards shows all 3;
            // a negative size makes take throw IllegalArgumentException.
            val displayedCommunitySquareCardList =
                communityCardWidgetState.communitySquareCardList.take(
                    communityCardWidgetState.widgetDisplaySize
                )

            items(
                count = displayedCommunitySquareCardList.size
            ) {
                displayedCommunitySquareCardList[it]
                    .also { communitySquareCardState ->
                        AnimatedVisibility(
                            visible = communitySquareCardState.isVisible,
                            exit = ExitAnimationManager.squareCard,
                        ) {
                            // Participation changes go to the card state's own callback, not to
                            // the widget.
                            CommunitySquareCard(
                                communitySquareCardState = communitySquareCardState,
                                onParticipationStateChanged = communitySquareCardState.onParticipationStatusChanged
                            )
                        }
                    }
            }
        }
    }


    // Keyed on the event, the effect restarts only when a different screenEvent arrives; an equal
    // event does not relaunch it.
    LaunchedEffect(key1 = communityCardWidgetState.screenEvent) {
        communityCardWidgetState.apply {
            // Events other than an error message are only logged as warnings and not reported
            // shown.
            when (val screenEvent = communityCardWidgetState.screenEvent) {
                is ScreenEvent2.ErrorStateMessage -> {
                    context.showToast(screenEvent.messageRes, screenEvent.message)
                    // Resolved on the widget state through apply, after the toast, so the state
                    // holder learns this event has been shown.
                    onScreenEventShown()
                }

                else -> Timber.w("Unhandled $screenEvent in CommunitySquareCardWidget")
            }
        }
    }
}
