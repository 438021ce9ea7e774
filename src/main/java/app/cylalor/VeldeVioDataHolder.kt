package app.cylalor

import app.veldevio.domain.VeldeVioRepository
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class VeldeVioDataHolder @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Typed as the interface, so users see only VeldeVioDataSource members.
     */
    val dataSource: VeldeVioRepository = dataSource
}
