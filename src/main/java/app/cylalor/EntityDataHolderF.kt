package app.cylalor

import app.veldevio.domain.VeldeVioRepository
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class EntityDataHolderF @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Callers see this source only as VeldeVioRepository.
     */
    val dataSource: VeldeVioRepository = dataSource
}
