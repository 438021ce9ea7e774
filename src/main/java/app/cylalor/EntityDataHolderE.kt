package app.cylalor

import app.veldevio.domain.FacialRecognitionRepository
import app.veldevio.FacialRecognitionRepositoryImpl
import javax.inject.Inject

class EntityDataHolderE @Inject constructor(
    dataSource: FacialRecognitionRepositoryImpl
) {
    /**
     * Exposed only through the FacialRecognitionRepository interface, not the implementation.
     */
    val dataSource: FacialRecognitionRepository = dataSource
}
