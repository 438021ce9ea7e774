package app.user.injection

import app.user.repository.UserPersonalizationRepository
import app.user.repository.UserPersonalizationRepositoryImpl
import javax.inject.Inject

class SessionProviderFactory @Inject constructor (
    userDataSource: UserPersonalizationRepositoryImpl,
) {
    /**
     * Injection asks for the concrete Impl; the field narrows it to the interface contract.
     */
    private val userDataSource: UserPersonalizationRepository = userDataSource
}
