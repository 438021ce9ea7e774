/*
 * Shows a paged list of content moderation cards, with an optional error dialog and a loading
 * indicator layered over it in one Box. The caller supplies the paging items and decides when to
 * show the error and loading flags. Card rendering and the trailing loading row come from
 * CommunityProfileLambdas.
 */
package app.community.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.items
import com.zalroria.coto.presentation.general.models.State
import app.webdialog.AlertDialog
import loading.LoadingIndicator
import keyverify.backgroundWithDefaultShape
import ui.theme.EveColors

@Composable
fun ContentModerationList(
    lazyItems: LazyPagingItems<State>,
    showLoading: Boolean,
    showError: Boolean,
    modifier: Modifier = Modifier
) {

    Box(modifier = modifier) {
        if (showError) {
            // Callers must set showError only while refresh is LoadState.Error, or this cast
            // throws.
            val error = (lazyItems.loadState.refresh as LoadState.Error)
            // Confirming retries the failed load; an error without a message shows an empty text.
            AlertDialog(
                title = "",
                message = error.error.localizedMessage ?: "",
                confirmAction = {
                    lazyItems.retry()
                }
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize().backgroundWithDefaultShape(color = EveColors.defaultScheme.current.background)) {
            val itemsContentModerationLambda = CommunityProfileLambdas.ContentModerationItemsLambda
            // The item lambda casts each State to ContentModerationCardState, so other types
            // throw.
            items(
                items = lazyItems,
                itemContent = itemsContentModerationLambda
            )
            // The extra loading row appears only while the next page is appending.
            if (lazyItems.loadState.append is LoadState.Loading) {
                item(content = CommunityProfileLambdas.ItemLambda)
            }
        }

        // Drawn after the list so it sits on top of it.
        if (showLoading) {
            LoadingIndicator(
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
