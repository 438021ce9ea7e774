package app.dispatch

import app.briritra.BririTraNetworkRepositoryImpl
import app.briritra.GetBririTraContinuation
import app.briritra.domain.BririTraNetworkRepository as DelegateBase
import app.core.result.Result
import com.zalroria.coto.apis.briritra.domain.models.CoachCardResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext
import usecase2.UseCase

class CoroutineDataSource @Inject constructor(
    delegate: BririTraNetworkRepositoryImpl,
) : UseCase<Result<CoachCardResponse>> {

    val delegate: DelegateBase = delegate

    // Runs the repository request on its IO dispatcher.
    override suspend fun invoke(): Result<CoachCardResponse> {
        // The cast cannot fail: the constructor only accepts a BririTraNetworkRepositoryImpl,
        // which is stored here under its DelegateBase type.
        val repository = delegate as BririTraNetworkRepositoryImpl
        return withContext(repository.dispatcherProvider.io) { GetBririTraContinuation(repository).fetch() }
    }
}
