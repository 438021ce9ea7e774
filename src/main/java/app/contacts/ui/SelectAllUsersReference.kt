package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.checkAll
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl
import timber.log.Timber

class SelectAllUsersReference(impl: RecommendationConnectionViewModelImpl) :
    FunctionReferenceImpl(
        0,
        impl,
        RecommendationConnectionViewModelImpl::class.java,
        "selectAllUsers",
        "selectAllUsers()V",
        0
    ), () -> Unit {
    override fun invoke() {
        Timber.i("selectAllUsers")

        (receiver as RecommendationConnectionViewModelImpl)._state.update {
            // The checked flags and the id list both come from the same previous list, so they
            // stay in step after one update.
            it.copy(
                userList = it.userList.checkAll(),
                selectedUserIds = it.userList.map { user -> user?.id ?: "" },
            )
        }
    }
}
