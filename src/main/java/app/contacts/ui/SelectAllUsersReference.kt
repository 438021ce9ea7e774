/*
 * Selects every user in one state update, checking all cards and rebuilding selectedUserIds from
 * the same list.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.checkAll
import kotlinx.coroutines.flow.update
import timber.log.Timber

class SelectAllUsersReference(private val receiver: RecommendationConnectionViewModelImpl) : () -> Unit {
    override fun invoke() {
        Timber.i("selectAllUsers")

        receiver.mutableState.update {
            // A null list entry adds an empty-string id, so the id list keeps one entry per item.
            it.copy(
                userList = it.userList.checkAll(),
                selectedUserIds = it.userList.map { user -> user?.id ?: "" },
            )
        }
    }
}
