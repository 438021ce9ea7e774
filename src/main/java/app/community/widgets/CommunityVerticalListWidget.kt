/*
 * Renders a community list as an optional header row followed by a column of community cards, and
 * turns an error event in the state into a toast. With isFullList false (compact mode), a "see
 * all" header is drawn and the cards are capped at widgetDisplaySize. With isFullList true, every
 * card is drawn with its footer. After the toast is shown, onScreenEventShown is called to
 * acknowledge the event.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListWidgetState
import com.zalroria.coto.ui.compositions.cards.communityCard
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.ui.compose.ActionButton
import world.eve.coto.R

@Composable
fun CommunityVerticalListWidget(
    communityListWidgetState: CommunityListWidgetState,
    modifier: Modifier = Modifier,
    isFullList: Boolean = false
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
    ) {
        // Only compact mode gets the header, and its button is enabled only when hasMore is true.
        if(!isFullList) {
            Spacer(Modifier.height(8.dp))
            ActionButton(
                title = communityListWidgetState.title,
                text = stringResource(R.string.see_all),
                enabled = communityListWidgetState.hasMore,
                onClick = communityListWidgetState.onSeeAllClicked
            )
            Spacer(Modifier.height(16.dp))
        }

        // take returns the whole list when widgetDisplaySize exceeds its size: 3 cards with a size
        // of 5 shows all 3, and a size of 0 shows none. A negative size makes take throw.
        val displayedCommunityListCardList = if (isFullList) {
            communityListWidgetState.communityListCardList
        } else {
            communityListWidgetState.communityListCardList.take(
                communityListWidgetState.widgetDisplaySize
            )
        }

        displayedCommunityListCardList.forEach {
            communityCard(
                state = it,
                onParticipationStatusChanged = it.onParticipationStatusChanged,
                isFooterVisible = isFullList
            )
        }
    }

    // Keyed on screenEvent, so the effect runs again only when the event value changes. Every
    // event other than ErrorStateMessage is ignored and left unacknowledged.
    LaunchedEffect(key1 = communityListWidgetState.screenEvent) {
        communityListWidgetState.apply {
            when (val screenEvent = communityListWidgetState.screenEvent) {
                is ScreenEvent2.ErrorStateMessage -> {
                    // Both messageRes and message are handed to showToast, which decides which of
                    // them to display.
                    context.showToast(screenEvent.messageRes, screenEvent.message)
                    onScreenEventShown()
                }

                else -> {}
            }
        }
    }
}
