package onboarding

import app.data.impl.FirstStoreRepository
import app.core.result.Result2
import usecase2.UseCase
import javax.inject.Inject

class PreferencesFirstTimeProvider @Inject constructor(
    private val store: FirstStoreRepository
) : UseCase<Result2<Boolean>> {
    /**
     * Defaults to true, so a missing stored flag counts as first-time.
     */
    override suspend operator fun invoke(): Result2<Boolean> = store.store.getBoolean("COTO_FIRST_TIME_USER_PROFILE", true)

    /** Marks the profile as seen, so its tooltip is not shown for that reason again. */
    suspend fun clear() = store.clearFlag("COTO_FIRST_TIME_USER_PROFILE")
}
