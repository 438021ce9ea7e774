package onboarding

import app.data.impl.FirstStoreRepository
import usecase2.UseCase
import javax.inject.Inject

class PreferencesFirstTimeProvider @Inject constructor(
    private val store: FirstStoreRepository
) : UseCase<Boolean> {
    /**
     * Defaults to true, so a missing stored flag counts as first-time.
     */
    override suspend operator fun invoke(): Boolean = store.storeRepo.getBoolean("COTO_FIRST_TIME_USER_PROFILE", true)
}
