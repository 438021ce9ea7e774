package app.dispatch

import app.briritra.CoachCardNetworkRepositoryImpl
import app.briritra.GetCoachCardsContinuation
import app.briritra.domain.CoachCardNetworkRepository as DelegateBase
import app.core.result.Result
import com.zalroria.coto.apis.briritra.domain.models.CoachCardResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext
import usecase2.UseCase

class CoroutineDataSource @Inject constructor(
    delegate: CoachCardNetworkRepositoryImpl,
) : UseCase<Result<CoachCardResponse>> {

    val delegate: DelegateBase = delegate

    // Runs the repository request on its IO dispatcher.
    override suspend fun invoke(): Result<CoachCardResponse> {
        // The cast cannot fail: the constructor only accepts a CoachCardNetworkRepositoryImpl,
        // which is stored here under its DelegateBase type.
        val repository = delegate as CoachCardNetworkRepositoryImpl
        return withContext(repository.dispatcherProvider.io) { GetCoachCardsContinuation(repository).fetch() }
    }
}
