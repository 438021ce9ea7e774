/*
 * Renders one user as a contact row in a lazy list. The row shows the user's name, alias id,
 * contact name as description and avatar, and a click runs a UserClickAction built from the view
 * model and that user.
 */
package connections.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.accessory.ItemAccessory
import app.accessory.ContactItem
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.getName
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel

class ConnectedContactItems(private val viewModel: ConnectionsTabConnectedViewModel) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, item: User?) {
        // A null item, which a paged list can return for a row that is not loaded yet, draws
        // nothing.
        item?.let {
            // Rows here carry no accessory and are never marked selected.
            ContactItem(
                id = it.id,
                name = it.getName(),
                aliasId = it.aliasId,
                description = it.contactName,
                imageUrl = it.avatarUrl,
                onClick = UserClickAction(viewModel, it),
                type = ItemAccessory.NoneAccessory,
                isSelected = false
            )
        }
    }
}
