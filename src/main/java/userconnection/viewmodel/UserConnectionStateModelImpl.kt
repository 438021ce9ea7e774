/*
 * Holds a user-connections widget's state in a MutableStateFlow, and the click handlers alongside
 * it change that state. Each action calls updateConnectionCard to set a card's loading flag, and
 * its status when a known one arrives. That status is saved to a map from
 * LegacyConnectionStatusCache and written back to the cache. handleApiFailure clears loading and
 * raises an error toast event. trackUserConnectionEvent sends analytics with fixed screen and
 * source tags.
 */
package userconnection.viewmodel

import app.actions.ConnectionAction
import app.camera.support.NotificationNames
import app.core.dispatcher.CoroutineDispatcherProvider
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState
import com.zalroria.coto.domain.errors.ErrorState
import connections.LegacyConnectionStatusCache
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import world.eve.coto.R

class UserConnectionStateModelImpl(
    val tracker: AnalyticsTracker,
    val addConnectionRequestUseCase: FetchUserConnectionAlt,
    val withdrawConnectionRequestUseCase: FetchUserConnectionQuaternary,
    val connectionsForYouCacheUseCase: LegacyConnectionStatusCache,
    val screenNavigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider,
) {
    lateinit var scope: CoroutineScope
    val _userConnectionsCardState =
        MutableStateFlow(UserConnectionsWidgetState.EMPTY)
    /**
     * Sent as the id argument when navigating to the connections-for-you screen.
     */
    var currentId: String = ""
    /**
     * Taken from the cache once at construction; updateConnectionCard changes it and passes the
     * whole map back to the cache.
     */
    val connectionStatuses: MutableMap<String, String> =
        connectionsForYouCacheUseCase.connectionStatus

    fun showToast(errorMessage: String?) {
        Timber.i(NotificationNames.concat("notifyToShowToast with message ", errorMessage))

        //update for toast message
        _userConnectionsCardState.update {
            // The toast is a screen event on the state; a null message becomes an empty string
            // next to the fixed server_error_message resource.
            it.copy(
               screenEvent = ScreenEvent.ErrorStateMessage(
                   R.string.server_error_message, errorMessage ?: ""
               )
            )
        }
        
    }

    fun updateConnectionCard(
        userId: String,
        isActionPending: Boolean,
        newConnectionType: ConnectionTypeFromStatus?,
    ) {
        Timber.i("updateConnectionCard")
        // Null and UNKNOWN skip the cache write, so pending or failed actions never overwrite a
        // stored status; a REQUESTED result stores its value under userId.
        if (newConnectionType != null && newConnectionType != ConnectionTypeFromStatus.UNKNOWN) {
            val newStatus = newConnectionType.value
            connectionStatuses[userId] = newStatus
            connectionsForYouCacheUseCase.setLegacyConnectionStatus(connectionStatuses)
        }
        _userConnectionsCardState.update { currentState ->
            currentState.copy(userConnectionsCardList = currentState.userConnectionsCardList.map { item ->
                if (item.userId == userId) {
                    // Only the card with a matching userId changes, and a null type keeps its
                    // status, so pending and failure calls only toggle isLoading.
                    item.copy(
                        isLoading = isActionPending,
                        connectionStatus = newConnectionType ?: item.connectionStatus
                    )
                } else item
            })
        }
    }

    companion object {
        fun handleApiFailure(model: UserConnectionStateModelImpl, error: Throwable, userId: String) {
            Timber.w(Intrinsics.stringPlus("onApiFailure, ", error))
            model.updateConnectionCard(userId, false, null)
            Timber.e(error)
            // Only GenericApiError supplies a server message; any other error shows the toast with
            // no message.
            when (error) {
                is ErrorState.GenericApiError -> model.showToast(error.error.message)
                else -> model.showToast(null)
            }
        }
    }

    fun trackUserConnectionEvent(
        name: ConnectionAction,
        paramKey: String,
        paramValue: String?,
    ) {
        Timber.i("userConnectionEvents, $name")
        tracker.track(
            eventName = name.value, properties = mapOf(
                paramKey to paramValue,
                "screen_name" to "home",
                "connection_source" to "connections_for_you"
            ) as Map<String, Any>
        )
    }
}
