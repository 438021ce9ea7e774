/*
 * Holds the injected FacialRecognitionRepositoryImpl and exposes it typed as the
 * FacialRecognitionRepository interface.
 */
package app.cylalor

import app.veldevio.domain.FacialRecognitionRepository
import app.veldevio.FacialRecognitionRepositoryImpl
import javax.inject.Inject

class EntityDataHolderG @Inject constructor(
    dataSource: FacialRecognitionRepositoryImpl
) {
    val dataSource: FacialRecognitionRepository = dataSource
}
