/*
 * Clears the whole selection in one state update, unchecking every card and emptying
 * selectedUserIds together so the two match afterwards.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.uncheckAll
import kotlinx.coroutines.flow.update
import timber.log.Timber

class DeselectAllUsersReference(private val receiver: RecommendationConnectionViewModelImpl) : () -> Unit {
    override fun invoke() {
        Timber.i("deselectAllUsers")
        receiver.mutableState.update {
            it.copy(
                userList = it.userList.uncheckAll(),
                selectedUserIds = listOf(),
            )
        }
    }
}
