package app.cylalor

import app.veldevio.VeldeVioDataSource
import app.veldevio.VeldeVioRepositoryImpl
import javax.inject.Inject

class VeldeVioDataHolder @Inject constructor(
    dataSource: VeldeVioRepositoryImpl
) {
    /**
     * Typed as the interface, so users see only VeldeVioDataSource members.
     */
    val dataSource: VeldeVioDataSource = dataSource
}
