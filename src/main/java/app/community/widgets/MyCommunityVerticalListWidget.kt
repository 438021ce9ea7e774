/*
 * Shows a titled header with a "see all" action, followed by the first widgetDisplaySize community
 * cards from the state's list. A side effect watches screenEvent, shows error messages as a toast,
 * and then reports the event as handled through onScreenEventShown.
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
import app.ui.compose.ActionButton
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityListWidgetState
import com.zalroria.coto.ui.compositions.cards.MyCommunityHorizontalCard
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import world.eve.coto.R

@Composable
fun MyCommunityVerticalListWidget(
    myCommunityListWidgetState: MyCommunityListWidgetState,
    modifier: Modifier = Modifier
) {
    // Read here during composition because LocalContext.current cannot be read inside the
    // LaunchedEffect coroutine below.
    val context = LocalContext.current
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(8.dp))
        ActionButton(
            title = myCommunityListWidgetState.title,
            actionLabelText = stringResource(R.string.see_all),
            hasMore = myCommunityListWidgetState.hasMore,
            onClick = myCommunityListWidgetState.onSeeAllClicked
        )
        Spacer(modifier = Modifier.height(16.dp))
        // take caps the count without failing on short lists. For example, 5 cards with
        // widgetDisplaySize 3 shows the first 3, and 2 cards with size 3 shows both. A negative
        // size makes take throw IllegalArgumentException.
        myCommunityListWidgetState.communityListCardList
            .take(myCommunityListWidgetState.widgetDisplaySize)
            .forEach { communityCardState ->
                MyCommunityHorizontalCard(
                    state = communityCardState
                )
            }
    }
    // The effect restarts whenever screenEvent changes. Calling onScreenEventShown after the toast
    // lets the state clear the event. Non-error events are neither shown nor acknowledged.
    LaunchedEffect(myCommunityListWidgetState.screenEvent) {
        when (val screenEvent = myCommunityListWidgetState.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(screenEvent.messageId, message = screenEvent.message)
                myCommunityListWidgetState.onScreenEventShown()
            }
            else -> {}
        }
    }
}
