/*
 * Uploads a community image. It unpacks the query params and calls the upload repository on that
 * repository's io dispatcher, then returns the repository's result, which may hold a null
 * community.
 */
package app.community.usecase

import app.community.coroutines.UploadImageNetworkRepositoryImpl as UploadImageRepositoryImplFactory
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.UploadImageQueryParams
import com.zalroria.coto.domain.models.community.Community
import javax.inject.Inject
import kotlinx.coroutines.withContext

class UploadCommunityImageUseCase @Inject constructor(private val repository: UploadImageRepositoryImplFactory) {

    suspend fun uploadImage(params: UploadImageQueryParams): Result2<Community?> {

        // The image type is sent as its raw value, not as the type object itself.
        val imageType = params.imageType.value
        val imagePath = params.imagePath
        val communityId = params.communityId

        return withContext(repository.dispatcherProvider.io) {
            // The arguments are named, so their order here doesn't need to match the parameter
            // order.
            repository.uploadImage(
                communityId = communityId,
                imageType = imageType,
                imagePath = imagePath
            )
        }
    }
}
