/*
 * Holds the injected facial recognition repository and exposes it only as the
 * FacialRecognitionRepository interface.
 */
package app.cylalor

import app.veldevio.domain.FacialRecognitionRepository
import app.veldevio.FacialRecognitionRepositoryImpl
import javax.inject.Inject

class FacialRecognitionDataHolder @Inject constructor(
    dataSource: FacialRecognitionRepositoryImpl
) {
    val dataSource: FacialRecognitionRepository = dataSource
}
