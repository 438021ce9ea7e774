/*
 * Implements FacialRecognitionDataSource by holding the injected FacialRecognitionApi.
 */
package app.facerecognition.data

import javax.inject.Inject
import app.veldevio.FacialRecognitionDataSource

class FacialRecognitionDataSourceImpl @Inject constructor(
  val facialRecognitionApi: FacialRecognitionApi
) : FacialRecognitionDataSource
