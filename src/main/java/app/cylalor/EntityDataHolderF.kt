package app.cylalor

import app.veldevio.VeldeVioDataSource
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class EntityDataHolderF @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Callers see this source only as VeldeVioDataSource.
     */
    val dataSource: VeldeVioDataSource = dataSource
}
