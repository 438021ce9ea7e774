package app.cylalor

import app.veldevio.domain.VeldeVioRepository
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class EntityDataHolderG @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Stored under the interface type, hiding the repository implementation.
     */
    val dataSource: VeldeVioRepository = dataSource
}
