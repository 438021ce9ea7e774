/*
 * Wraps one injected FacialRecognitionRepositoryImpl instance so other classes can obtain that
 * repository from this holder by injection.
 */
package app.cylalor

import app.veldevio.domain.FacialRecognitionRepository
import app.veldevio.FacialRecognitionRepositoryImpl
import javax.inject.Inject

class EntityDataHolderF @Inject constructor(
    dataSource: FacialRecognitionRepositoryImpl
) {
    /**
     * Callers see this source only as FacialRecognitionRepository.
     */
    val dataSource: FacialRecognitionRepository = dataSource
}
