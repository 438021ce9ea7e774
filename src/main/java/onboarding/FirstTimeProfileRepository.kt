package onboarding

import app.core.result.Result
import app.core.result.Result2
import app.profile.store.ProfileStore
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import javax.inject.Inject

/**
 * Injected with a ProfileStore, which stays private to this class. Edit profile uploads the
 * user's picture through it (its view model names it UploadUserImageUseCase).
 */
class FirstTimeProfileRepository @Inject constructor(
    private val profileStore: ProfileStore,
) {
    suspend operator fun invoke(imageUri: String, imageType: UserImageType): Result<Boolean> =
        when (val result = profileStore.uploadUserImage(imageUri, imageType)) {
            is Result2.Success -> Result.Success(result.value.success == true)
            is Result2.Failure -> Result.Failure(result.error)
        }
}
