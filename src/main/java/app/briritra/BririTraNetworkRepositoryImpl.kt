package app.briritra

import app.briritra.domain.BririTraNetworkRepository
import app.briritra.network.BririTraRemoteDataSource
import app.briritra.network.CoachCardDataSourceImpl as BririTraRemoteDataSourceImpl
import app.core.dispatcher.CoroutineDispatcherProvider
import di.levels.LevelFourDependency

import javax.inject.Inject

class BririTraNetworkRepositoryImpl @Inject constructor(
    remoteDataSource: BririTraRemoteDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val mapper: LevelFourDependency,
) : BririTraNetworkRepository {
    /**
     * Exposes the injected implementation only through the BririTraRemoteDataSource interface.
     */
    val remoteDataSource: BririTraRemoteDataSource = remoteDataSource
}
