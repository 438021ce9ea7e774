/*
 * Injectable holder that takes the concrete personalization repository and exposes it only through
 * the HomePersonalizationRepository interface.
 */
package apis.home.domain

import home.personalization.domain.HomePersonalizationRepository
import home.personalization.HomePersonalizationRepositoryImpl

import javax.inject.Inject

class HomeFeedRepository @Inject constructor(
    repository: HomePersonalizationRepositoryImpl
) {
    val repository: HomePersonalizationRepository = repository
}
