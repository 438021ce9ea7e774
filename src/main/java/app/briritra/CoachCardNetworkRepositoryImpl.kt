/*
 * Holds the coach card remote data source together with a dispatcher provider and a mapper. It
 * declares no methods; GetCoachCardsContinuation casts remoteDataSource back to the implementation
 * to fetch the cards.
 */
package app.briritra

import app.briritra.domain.CoachCardNetworkRepository
import app.briritra.network.CoachCardRemoteDataSource
import app.briritra.network.CoachCardDataSourceImpl as CoachCardRemoteDataSourceImpl
import app.core.dispatcher.CoroutineDispatcherProvider
import di.levels.LevelFourDependency

import javax.inject.Inject

/**
 * The remoteDataSource constructor parameter is not a property; only the interface-typed property
 * below keeps it.
 */
class CoachCardNetworkRepositoryImpl @Inject constructor(
    remoteDataSource: CoachCardRemoteDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val mapper: LevelFourDependency,
) : CoachCardNetworkRepository {
    /**
     * Exposes the injected implementation only through the CoachCardRemoteDataSource interface.
     */
    val remoteDataSource: CoachCardRemoteDataSource = remoteDataSource
}
