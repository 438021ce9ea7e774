package repository

import app.core.result.Result2
import com.zalroria.coto.domain.models.community.Community

/** The repository that uploads a community's avatar or cover image (imageType: ImageType.value). */
interface UploadImageRepositoryFactory {
    suspend fun uploadImage(communityId: String, imageType: Int, imagePath: String): Result2<Community?>
}
