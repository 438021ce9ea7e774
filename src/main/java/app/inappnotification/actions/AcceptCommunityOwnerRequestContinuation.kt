package app.inappnotification.actions

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.network.AcceptOwnerRequestContinuation
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.ThrowableToExceptionMapperE
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import timber.log.Timber

internal class AcceptCommunityOwnerRequestContinuation(
    private val viewModel: InAppNotificationListViewModel,
    private val communityId: String,
    private val notificationId: Int,
) {
    suspend operator fun invoke() {
        // Goes through the concrete repository and data source down to the API call
        val repository = viewModel.communityUseCases.acceptOwnerRequest.repository as CommunityNetworkRepositoryImpl
        Timber.i("acceptCommunityOwnerRequestToJoin")
        val dataSource = repository.dataSource as CommunityNetworkDataSourceImpl
        Timber.i("acceptCommunityOwnerRequestToJoin")
        val result = safeApiCall(
            { AcceptOwnerRequestContinuation(dataSource, communityId)() },
            ThrowableToExceptionMapperE,
            null
        )
        // executeOnMain gets the notification id only after a successful accept; a Failure is just
        // logged as a warning.
        when (result) {
            is Result2.Success -> {
                Timber.i("acceptCommunityOwnerRequestToJoin is succeed")
                viewModel.executeOnMain(notificationId)
            }

            is Result2.Failure -> {
                Timber.w("acceptCommunityOwnerRequestToJoin is failed")
            }
        }

    }

}
