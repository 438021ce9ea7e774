package connections.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.accessory.ContactAccessory
import app.accessory.ContactItem
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.name
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel

/**
 * Draws one paged row per user. Null items, such as paging placeholders, draw nothing. Rows are
 * never selected and show no accessory.
 */
class ConnectedContactItems(private val viewModel: ConnectionsTabConnectedViewModel) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, item: User?) {
        item?.let {
            ContactItem(
                itemKey = it.id,
                title = it.name,
                subtitle = it.aliasId,
                caption = it.contactName,
                avatarUrl = it.avatarUrl,
                onClick = UserClickAction(viewModel, it),
                accessory = ContactAccessory.None,
                isSelected = false
            )
        }
    }
}
