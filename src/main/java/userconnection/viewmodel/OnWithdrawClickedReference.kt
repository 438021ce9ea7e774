/*
 * Wraps the model's withdraw action as a two-argument function and follows the same steps as
 * connect. It tracks a WITHDRAWAL event, marks the card pending, and calls the withdraw use case
 * on the main dispatcher. On success the flag is cleared and the card is set to NOT_CONNECTED, and
 * that status is also written to the connection status cache. On failure control goes to
 * handleApiFailure.
 */
package userconnection.viewmodel

import app.actions.ConnectionAction
import app.core.result.Result2
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import timber.log.Timber

// Bound callable reference to UserConnectionStateModelImpl.onWithdrawClicked
class OnWithdrawClickedReference(model: UserConnectionStateModelImpl) : FunctionReferenceImpl(
    2, model, UserConnectionStateModelImpl::class.java, "onWithdrawClicked", "onWithdrawClicked(Ljava/lang/String;Ljava/lang/String;)V", 0
), Function2<String, String, Any?> {
    override fun invoke(userId: String, trackedUserId: String): Any? {
        val model = (this.receiver as UserConnectionStateModelImpl)
        Timber.i("onWithdrawClicked")
        model.trackUserConnectionEvent(ConnectionAction.WITHDRAWAL, "withdraw_user_id", trackedUserId)
        // Null here leaves both the card's status and the cache unchanged while loading is shown.
        model.updateConnectionCard(userId, true, null)
        model.scope.launch(model.dispatcherProvider.main) {
            val result = model.withdrawConnectionRequestUseCase.fetch(userId)
            when (result) {
                is Result2.Success -> {
                    result.value
                    Timber.i("Withdraw succeed")
                    // NOT_CONNECTED is neither null nor UNKNOWN, so updateConnectionCard stores it
                    // for userId and writes the map back to the cache.
                    model.updateConnectionCard(userId, false, com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus.NOT_CONNECTED)
                }
                is Result2.Failure -> {
                    UserConnectionStateModelImpl.handleApiFailure(model, result.error, userId)
                }
            }
        }
        return Unit
    }
}
