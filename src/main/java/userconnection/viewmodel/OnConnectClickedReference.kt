/*
 * Wraps the model's connect action as a two-argument function. It tracks the request, marks the
 * user's card pending, then calls the add-connection use case in a coroutine on the main
 * dispatcher. On success the pending flag is cleared and the card is set to REQUESTED. On failure
 * handleApiFailure clears the flag and shows an error toast.
 */
package userconnection.viewmodel

import app.actions.ConnectionAction
import app.core.result.Result2
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import timber.log.Timber

// Bound callable reference to UserConnectionStateModelImpl.onConnectClicked
class OnConnectClickedReference(model: UserConnectionStateModelImpl) : FunctionReferenceImpl(
    2, model, UserConnectionStateModelImpl::class.java, "onConnectClicked", "onConnectClicked(Ljava/lang/String;Ljava/lang/String;)V", 0
), Function2<String, String, Any?> {
    override fun invoke(userId: String, trackedUserId: String): Any? {
        // The receiver is the model given to the constructor, so this cast holds for every
        // instance.
        val model = (this.receiver as UserConnectionStateModelImpl)
        Timber.i("onConnectClicked")
        model.trackUserConnectionEvent(ConnectionAction.CONNECT, "connection_sent_user_id", trackedUserId)
        // A null status keeps the card's current status while it shows loading during the request.
        model.updateConnectionCard(userId, true, null)
        // scope is lateinit on the model, so it must be assigned before any click reaches this
        // point.
        model.scope.launch(model.dispatcherProvider.main) {
            val result = model.addConnectionRequestUseCase.fetch(userId)
            when (result) {
                is Result2.Success -> {
                    result.value
                    Timber.i("Connect succeed")
                    model.updateConnectionCard(userId, false, com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus.REQUESTED)
                }
                is Result2.Failure -> {
                    UserConnectionStateModelImpl.handleApiFailure(model, result.error, userId)
                }
            }
        }
        return Unit
    }
}
