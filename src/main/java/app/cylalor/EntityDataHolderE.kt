package app.cylalor

import app.veldevio.VeldeVioDataSource
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class EntityDataHolderE @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Exposed only through the VeldeVioDataSource interface, not the implementation.
     */
    val dataSource: VeldeVioDataSource = dataSource
}
