/*
 * Fills a lazy list from paged card states, with one checkbox contact row for each Checkable item
 * and a trailing loading row while more pages remain. Each row's checked value comes from the
 * isSelected lookup by id, not from the card itself, and toggles go through CheckableToggleAction.
 */
package norvirex.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import app.accessory.ContactItem
import app.accessory.ItemAccessory
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import data.remote.ContactAvatarCard

class CommunityListBuilder(
  private val state: LazyPagingItems<State>,
  private val isSelected: (String) -> Boolean,
  private val hasMore: MutableState<Boolean>
) : (LazyListScope) -> Unit {

  override fun invoke(lazyListScope: LazyListScope) {
    lazyListScope.items(state.itemCount) { index ->
      val itemState = state[index]
      if (itemState is UserListCardState.Checkable) {
        ContactItem(
          id = itemState.id,
          name = itemState.name,
          aliasId = itemState.aliasId,
          description = itemState.description,
          imageUrl = itemState.imageUrl,
          onClick = itemState.onClick,
          type = ItemAccessory.WithCheckBox(
            checked = isSelected(itemState.id),
            onCheckedChange = CheckableToggleAction(itemState)
          )
        )
      }
    }

    if (hasMore.value) {
      lazyListScope.item(
        content = ContactAvatarCard.loadingItem
      )
    }
  }
}
