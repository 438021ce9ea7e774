/*
 * Checks whether a user id is in the current selectedUserIds at call time, so an id that is not
 * selected gives false.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import timber.log.Timber

class IsUserCheckedReference(private val receiver: RecommendationConnectionViewModelImpl) : (String) -> Boolean {
    override fun invoke(userId: String): Boolean {
        Timber.i("isUserSelected")
        return receiver.state.value.selectedUserIds.contains(userId)
    }
}
