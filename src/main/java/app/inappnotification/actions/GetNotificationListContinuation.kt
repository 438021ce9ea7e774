/*
 * Loads pages of in-app notifications into the view model and keeps its UI state in step. The
 * continuation first marks loading, then lets ResultFlowSource.collectResultDefault drive the
 * pager with a loader that builds query parameters and a handler that appends each page to the
 * view model's shared events list. An empty pager state stands for the first page in both places:
 * it turns on the loading flag, clears the events and starts the socket and event bus observers.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import app.core.result.Result2
import results.valueOrElse
import app.userlist.flow.ResultFlowSource
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationQueryParams
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationResponse
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

internal class GetNotificationListContinuation(
  private val viewModel: InAppNotificationListViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    Timber.i("getNotificationPagingData")
    // Only the first page shows the loading indicator, and the referral code is copied into the
    // toast message field at the same moment.
    if (viewModel.notificationPager.state.value.isEmpty()) {
      viewModel.uiState.update {
        it.copy(
          isLoading = true,
          copyToastMessage = viewModel.referralCode
        )
      }
    }
    ResultFlowSource.collectResultDefault(
      viewModel.notificationPager,
      NotificationPageLoader(viewModel),
      NotificationListSuccessHandler(viewModel)
    )
  }

  private class NotificationPageLoader(
    private val viewModel: InAppNotificationListViewModel,
  ) : suspend () -> Result2<InAppNotificationResponse> {
    override suspend fun invoke(): Result2<InAppNotificationResponse> {
      val useCase = viewModel.featureFlags
      val params = InAppNotificationQueryParams(
        userId = viewModel.sharePolicy()
          .valueOrElse(ThrowableToEmptyString),
        pageCursor = viewModel.notificationPager.state.value,
        pageSize = 50,
      )
      return useCase.repository.getAllUserNotifications(
        params.pageSize,
        params.userId,
        params.pageCursor,
      )
    }

    object ThrowableToEmptyString : Function1<Throwable, String> {
      override fun invoke(it: Throwable): String =
        ""
    }

  }

  private class NotificationListSuccessHandler(
    private val viewModel: InAppNotificationListViewModel,
  ) : (InAppNotificationResponse) -> Unit {
    override fun invoke(response: InAppNotificationResponse) {
      Timber.i("getNotificationPagingData, onSuccess")
      // The window is set from the size of the returned page against the fixed page size of 50,
      // the same number the loader requests.
      viewModel.notificationPager.setPageWindow(
        response.data.size,
        50
      )
      if (viewModel.notificationPager.state.value.isEmpty()) {
        viewModel.events.clear()
        // These observers are launched on every load that starts from an empty cursor, and they
        // run on the view model's own scope rather than on the scope given to invoke.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
          ObserveSocketEventCoroutine(viewModel)()
        }
        Timber.i("observerPostEventbus")
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
          ObservePostEventBusCoroutine(viewModel)()
        }
      }
      viewModel.events.addAll(response.data)
      viewModel.uiState.update {
        it.copy(
          isLoading = false,
          inAppNotificationList = viewModel.events
        )
      }
      Timber.i("deactivateUnknownNotification() function called in onNotificationListSuccess()")
      val inAppNotificationList =
        viewModel.uiState.value.inAppNotificationList
      // Every notification now in the list, not just the new page, is passed to
      // disableUnknownNotifications.
      if (inAppNotificationList.isNotEmpty()) {
        inAppNotificationList.forEach {
          viewModel.disableUnknownNotifications(it)
        }
      }
      // The next cursor goes to the pager, whose state value the loader passes as pageCursor on
      // the following request.
      viewModel.notificationPager.submitQuery(response.nextPageCursor)
    }
  }
}
