/*
 * Renders a user-connections section from one widget state: a header with a see-all action, then a
 * horizontally scrolling row with one item per card state. The same state also carries one-off
 * feedback. When its screenEvent changes, an error event becomes a toast and any other event is
 * only logged. Each card item receives its own card state together with the whole widget state.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.ui.compose.ActionButton
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState
import timber.log.Timber
import world.eve.coto.R

@Composable
fun UserConnectionsWidget(
    userConnectionState: UserConnectionsWidgetState,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // Keyed on screenEvent, so the effect restarts only when the event changes by equality.
    // Recomposing with the same event does not show the toast again.
    LaunchedEffect(key1 = userConnectionState.screenEvent) {
        // Reading screenEvent into a local lets the smart cast to ErrorStateMessage reach its
        // fields.
        when (val screenEvent = userConnectionState.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> context.showToast(
                screenEvent.messageRes,
                screenEvent.message
            )
            else -> Timber.w("unhandled event triggered in UserConnectionsWidget")
        }
    }

    Column(
        horizontalAlignment = Alignment.Start,
        modifier = modifier.fillMaxWidth()
    ){
        Spacer(modifier = Modifier.height(12.dp))
        ActionButton(
            title = userConnectionState.title,
            ctaText = stringResource(R.string.see_all),
            isCtaAvailable = userConnectionState.hasMore,
            onCtaClick = userConnectionState.onSeeAllClicked
        )
        Spacer(modifier = Modifier.height(16.dp))

        LazyRow(
            contentPadding = PaddingValues(
                start = 8.dp,
                end = 8.dp
            )
        ) {
            // No key is given, so each item is identified by its position in the list.
            items(userConnectionState.userConnectionsCardList.size) { idx ->
                val cardState = userConnectionState.userConnectionsCardList[idx]
                UserConnectionItem(
                    cardState = cardState,
                    widgetState = userConnectionState
                )
            }
        }
    }
}
