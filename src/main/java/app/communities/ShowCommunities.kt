package app.communities

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.community.TopBarModel
import app.community.ui2.SecondaryTopBar
import app.community.widget.communityListCard
import app.feed.widget.LoadingFooterContent
import app.ui.model.WidgetStateHolder
import app.ui.model.WidgetTemplate
import world.eve.coto.R

/**
 * The explore page: the top bar (search, create and the invite card) over the recommended rows,
 * each a rail of community cards. On the see-all page the rails show all their cards.
 */
@Composable
fun ShowCommunities(
    communities: LazyPagingItems<WidgetStateHolder>,
    topBarModel: TopBarModel,
    isSeeAllPage: Boolean,
    title: String,
    inviteButtonTitle: String,
    inviteButtonIconUrl: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize()) {
        SecondaryTopBar(
            title = title,
            rightButtonTitle = stringResource(R.string.home_create),
            inviteTitle = inviteButtonTitle,
            inviteSubtitle = inviteButtonIconUrl,
            onSearchClick = topBarModel.onSearchButtonPressed,
            onRightButtonClick = topBarModel.onRightButtonPressed,
            onTrailingClick = topBarModel.onGainButtonPressed,
        )
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            items(communities.itemCount) { index ->
                val row = communities[index]
                // Rows of a kind the page has no widget for come as empty holders and take no room.
                when (row?.widgetTemplate) {
                    WidgetTemplate.CATEGORIES_WIDGET -> widget.category.Content(row)
                    WidgetTemplate.COMMUNITY_LIST -> communityListCard(row, compact = isSeeAllPage)
                    else -> {}
                }
            }
            if (communities.loadState.append is LoadState.Loading) {
                item(null, null, LoadingFooterContent.loadingFooter)
            }
        }
    }
}
