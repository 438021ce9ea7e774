package onboarding

import app.profile.store.ProfileStore
import javax.inject.Inject

/**
 * Injected with a ProfileStore, which stays private to this class.
 */
class FirstTimeProfileRepository @Inject constructor(
    private val profileStore: ProfileStore,
)
