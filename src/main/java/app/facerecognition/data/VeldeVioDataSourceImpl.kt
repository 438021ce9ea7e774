package app.facerecognition.data

import javax.inject.Inject
import app.veldevio.VeldeVioDataSource

/**
 * The API is a public property so the top-level call functions can reach it.
 */
class VeldeVioDataSourceImpl @Inject constructor(
  val veldeVioApi: VeldeVioApi
) : VeldeVioDataSource
