/*
 * Accepts a community owner's request to join, as a coroutine continuation that is given a scope
 * but does not use it. It reaches the remote data source through the view model's use case and
 * runs the accept call inside safeApiCall with a throwable mapper. On success it hands the
 * notification id back to the view model's executeOnMain; a failure is only logged.
 */
package app.inappnotification.actions

import app.community.network.acceptOwnerRequestContinuation
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.ThrowableToExceptionMapperE
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class AcceptCommunityOwnerRequestContinuation(
    private val viewModel: InAppNotificationListViewModel,
    private val communityId: String,
    private val notificationId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Goes through the concrete repository and data source down to the API call
        val repository = viewModel.updateJoinRequestStatusUseCase.repository
        Timber.i("acceptCommunityOwnerRequestToJoin")
        // The `as` cast throws ClassCastException if the data source is any other implementation,
        // and it does so before any request is made.
        val dataSource = repository.remoteDataSource as CommunityNetworkDataSourceImpl
        Timber.i("acceptCommunityOwnerRequestToJoin")
        val result = safeApiCall(
            { acceptOwnerRequestContinuation(dataSource, communityId) },
            ThrowableToExceptionMapperE,
            null
        )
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
