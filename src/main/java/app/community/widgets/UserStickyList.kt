/*
 * Draws users grouped by a character key as a vertical list in which each group's character stays
 * pinned as a header while that group's items scroll beneath it. Each map entry adds one sticky
 * header and then one lazy item per user, in the map's iteration order. Every item is drawn by a
 * renderer that gets the group's list, the checked predicate and one remembered state shared by
 * all items. An optional loading animation lies over the bottom of the box.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import app.ui.animation.LazyLoadingAnimation

/**
 * stickyHeader is an experimental foundation API, so the opt-in is required.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UserStickyList(
    groupedList: Map<Char, List<UserListCardState>>,
    isUserChecked: (String) -> Boolean,
    modifier: Modifier = Modifier,
    showLoading: Boolean = false
) {
    // A counter that is remembered across recompositions, starts at 0 and is handed to every item
    // renderer.
    val state = remember { mutableStateOf(0L) }

    LaunchedEffect(key1 = state.value) { }

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.fillMaxSize()
    ) {
        LazyColumn(
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            content = {
                groupedList.forEach { (character, itemList) ->
                    stickyHeader {
                        // The header text is the group's key character, so key 'A' shows "A".
                        with(StickyHeaderRenderer(
                            title = character.toString(),
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )) { RenderHeader() }
                    }

                    // count equals the group's size, so a group with an empty list still adds its
                    // header but no items.
                    items(
                        count = itemList.size,
                        contentType = ListItemKeyMapper(itemList, NullResultMapper),
                        itemContent = { index -> with(UserListItemsRenderer(itemList, isUserChecked, state)) { RenderItem(index) } }
                    )
                }
            }
        )
        // The Box draws this after the list, so the animation lies over it at full width, aligned
        // to the bottom.
        if (showLoading) LazyLoadingAnimation(Modifier.fillMaxWidth(1f).align(Alignment.BottomCenter), 80)
    }
}

/**
 * Sample checkable users for previews, each with its own callback that ignores the checked flag.
 */
private val previewUsers = listOf(
    UserListCardState.Checkable(
        "1",
        "John Doe",
        "Lorem ipsum dolor sit amet",
        "1",
        imageUrl = "https://i.pravatar.cc/150?img=1",
        onCheckedChange = PreviewCheckChange1.instance
    ),
    UserListCardState.Checkable(
        "2",
        "Sam Rivers",
        "Lorem ipsum dolor sit amet",
        "2",
        imageUrl = "https://i.pravatar.cc/150?img=1",
        onCheckedChange = PreviewCheckChange2.instance
    ),
    UserListCardState.Checkable(
        "3",
        "Casey Brook",
        "Lorem ipsum dolor sit amet",
        "3",
        imageUrl = "https://i.pravatar.cc/150?img=1",
        onCheckedChange = PreviewCheckChange3.instance
    ),
    UserListCardState.Checkable(
        "2",
        "Robin Vale",
        "Lorem ipsum dolor sit amet",
        "2",
        imageUrl = "https://i.pravatar.cc/150?img=1",
        onCheckedChange = PreviewCheckChange4.instance
    )
)
