/*
 * Renders a paged list of user cards. Each element of items is drawn as a row in a LazyColumn, and
 * each UserListCardState subtype is mapped to a ContactItem whose accessory exposes that subtype's
 * actions. The paging status comes from pagingStateFlow and is collected as Compose state, so each
 * new ScreenOutcome recomposes the screen. That status adds three extras: Failure raises an
 * AlertDialog whose confirm action is retry, Empty2 appends a footer row, and reaching the bottom
 * calls loadMore only while the status is Loading. Success with no items draws a centred
 * LoadingAnimation.
 */
package app.community.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.animation.LoadingAnimation
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import app.webdialog.AlertDialog
import kotlinx.coroutines.flow.StateFlow
import ui.paging.onBottomReached
import app.community.ui3.PagingFooterComposables.footerItemLambda
import result.ScreenOutcome
import app.accessory.ContactItem
import app.accessory.ItemAccessory
import androidx.navigation.compose.dialog

@Composable
fun PagedListContent(
    items: List<State>,
    pagingStateFlow: StateFlow<ScreenOutcome>,
    retry: () -> Unit,
    loadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsState holds the latest ScreenOutcome, and reading it through the delegate makes
    // every status check below re-run when the flow emits.
    val pagingState by pagingStateFlow.collectAsState()
    // Remembered so the scroll position survives recomposition; the same object goes to the
    // LazyColumn and to onBottomReached, which ties the bottom check to this list's scrolling.
    val state = rememberLazyListState()
    // Sits before the Box and outside the caller's modifier, so its 6 dp gap only separates
    // content when the enclosing layout stacks children vertically.
    Spacer(modifier = Modifier.height(6.dp))
    Box(modifier = modifier) {

        // Shown for as long as the status stays Failure. Delegated properties are not smart-cast,
        // hence the explicit cast, and the ?: fallback covers a throwable with no localized
        // message.
        if (pagingState is ScreenOutcome.Failure) {
            AlertDialog(
                title = "",
                message = (pagingState as ScreenOutcome.Failure)
                    .throwable
                    .localizedMessage ?: "",
                confirmAction = retry
            )
        }

        // Fills the Box and puts 8 dp between rows; the footer item added below gets the same
        // spacing.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One row per element of items, looked up by index when the row is composed; states
            // matching none of the five cases below render nothing.
            items(
                count = items.size
            ) { index: Int ->
                when (val communityState = items[index]) {
                    is UserListCardState.Owner -> {
                        // Every row passes index = -1. Owner rows get a button accessory with
                        // no callbacks set.
                        ContactItem(
                            id = communityState.id,
                            name = communityState.name,
                            aliasId = communityState.aliasId,
                            description = communityState.description,
                            imageUrl = communityState.imageUrl,
                            onClick = communityState.onClick,
                            type = ItemAccessory.WithButton(),
                            index = -1
                        )
                    }
                    is UserListCardState.Connected -> {
                        // Connected rows add the disconnect action and the mutual-friends count,
                        // both of which the Owner row omits.
                        ContactItem(
                            id = communityState.id,
                            name = communityState.name,
                            aliasId = communityState.aliasId,
                            description = communityState.description,
                            imageUrl = communityState.imageUrl,
                            onClick = communityState.onClick,
                            type = ItemAccessory.WithButton(
                                onDisconnectClick = communityState.onDisconnectClick,
                            ),
                            index = -1,
                            count = communityState.mutualFriendsCount
                        )
                    }
                    is UserListCardState.Connect -> {
                        ContactItem(
                            id = communityState.id,
                            name = communityState.name,
                            aliasId = communityState.aliasId,
                            description = communityState.description,
                            imageUrl = communityState.imageUrl,
                            onClick = communityState.onClick,
                            type = if (communityState.isPrivateProfile) {
                                // A private profile gets no accessory at all, so isPrivateProfile
                                // = true hides the connect button whatever onConnectClick holds.
                                ItemAccessory.NoneAccessory
                            } else {
                                ItemAccessory.WithButton(
                                    onConnectClick = communityState.onConnectClick
                                )
                            },
                            index = -1,
                            count = communityState.mutualFriendsCount
                        )
                    }
                    is UserListCardState.Received -> {
                        // Received is the only case here that passes two callbacks, accept and
                        // reject.
                        ContactItem(
                            id = communityState.id,
                            name = communityState.name,
                            aliasId = communityState.aliasId,
                            description = communityState.description,
                            imageUrl = communityState.imageUrl,
                            onClick = communityState.onClick,
                            type = ItemAccessory.WithButton(
                                onAcceptClick = communityState.onAcceptClick,
                                onRejectClick = communityState.onRejectClick,
                            ),
                            index = -1,
                            count = communityState.mutualFriendsCount
                        )
                    }
                    is UserListCardState.Sent -> {
                        // Sent rows expose only the withdraw action for the pending request.
                        ContactItem(
                            id = communityState.id,
                            name = communityState.name,
                            aliasId = communityState.aliasId,
                            description = communityState.description,
                            imageUrl = communityState.imageUrl,
                            onClick = communityState.onClick,
                            type = ItemAccessory.WithButton(
                                onWithdrawClick = communityState.onWithdrawClick,
                            ),
                            index = -1,
                            count = communityState.mutualFriendsCount
                        )
                    }
                    else -> {

                    }
                }
            }
            // Added as a single extra item after all rows only when the status is Empty2, so it
            // scrolls with the list.
            if (pagingState == ScreenOutcome.Empty2) {
                item(
                    content = footerItemLambda
                )
            }
        }

        state.onBottomReached {
            // Any status other than Loading makes this callback do nothing, so bottom hits during
            // Success, Failure or Empty2 request no more data.
            if (pagingState == ScreenOutcome.Loading) loadMore()
        }

        // Drawn last in the Box so it sits on top of the list, centred through the Box scope's
        // align; it needs Success and an empty items list together.
        if (pagingState == ScreenOutcome.Success && items.isEmpty()) {
            LoadingAnimation(modifier = Modifier.align(Alignment.Center))
        }

    }
}
