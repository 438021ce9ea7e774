package veldevio

import app.veldevio.FacialRecognitionRepositoryImpl
import javax.inject.Inject

/**
 * The verification uploads (face video, passport image); callers reach the repository, and run
 * its calls on its own dispatchers.
 */
class UploadUserFacialVideoUseCase @Inject constructor(
    val repository: FacialRecognitionRepositoryImpl,
)
