/*
 * Loads the create-post configuration from the content repository. On success it fills the
 * choose-content-type state with the allowed post types, mapped to domain content types, and with
 * the maximum image size in KB. On failure the state is left unchanged.
 */
package createpost

import com.zalroria.coto.apis.main.domain.models.PostContentType
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl
import kotlinx.coroutines.flow.update
import app.core.result.Result

internal suspend fun ChooseContentTypeViewModelImpl.supportedContentTypesContinuation() {
    // Fetch the supported content types.
    val createPostConfigResult = contentRepository.invoke()
    when (createPostConfigResult) {
        is Result.Success -> {
            val createPostConfig = createPostConfigResult.value
            uiState.update {
                it.copy(
                    chooseOptionTypeList = createPostConfig.allowedTypes.map {
                        // Audio, video, image and text map one-to-one, and any other allowed type
                        // becomes ContentType.NONE.
                        when (it) {
                            PostContentType.AUDIO -> ContentType.AUDIO
                            PostContentType.VIDEO -> ContentType.VIDEO
                            PostContentType.IMAGE -> ContentType.IMAGE
                            PostContentType.TEXT -> ContentType.TEXT
                            else -> ContentType.NONE
                        }
                    },
                    imagePostMaxSizeInKB = createPostConfig.image.maxImageSizeInKB,
                )
            }
        }
        is Result.Failure -> {
            // We're just not going to show anything if this fails.
        }
    }
}
