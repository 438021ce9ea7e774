package app.cylalor

import app.veldevio.domain.VeldeVioRepository
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class EntityDataHolderE @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Exposed only through the VeldeVioRepository interface, not the implementation.
     */
    val dataSource: VeldeVioRepository = dataSource
}
