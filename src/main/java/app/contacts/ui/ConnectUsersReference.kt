package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import valnerio.tasks.ConnectBulkUsersJob
import valnerio.tasks.ConnectSelectedUsersJob
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl
import timber.log.Timber

class ConnectUsersReference(impl: RecommendationConnectionViewModelImpl) :
    FunctionReferenceImpl(
        0,
        impl,
        RecommendationConnectionViewModelImpl::class.java,
        "connectUsers",
        "connectUsers()V",
        0
    ), () -> Unit {
    override fun invoke() {
        val viewModel = receiver as RecommendationConnectionViewModelImpl
        Timber.i("connectUsers")
        // Nothing is launched while no user is selected.
        if (viewModel.state.value.selectedUserIds.size == 0) return
        val dispatcherProvider = viewModel.dispatcherProvider
        // A full selection goes to the bulk job; any partial selection uses
        // ConnectSelectedUsersJob with false.
        if (viewModel.state.value.areAllUsersSelected()) {
            Timber.i("connect bulk users")
            // Both branches launch on the main dispatcher from the view model's provider.
            viewModel.viewModelScope.launch(dispatcherProvider.main) {
                ConnectBulkUsersJob(
                    viewModel
                )
            }
        } else {
            Timber.i("connectSelectedUsers")
            viewModel.viewModelScope.launch(dispatcherProvider.main) {
                ConnectSelectedUsersJob(
                    viewModel,
                    false
                )
            }
        }
    }
}
