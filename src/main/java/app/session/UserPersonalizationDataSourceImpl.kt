package app.session

import javax.inject.Inject

/**
 * The API is public so the top-level helpers in this package can call it.
 */
class UserPersonalizationDataSourceImpl @Inject constructor(
    val userPersonalizationApi: UserConnectionApi
) : UserPersonalizationDataSource {
    val api: UserConnectionApi get() = userPersonalizationApi
}

interface UserPersonalizationDataSource

/** The data source as the repository's lambdas name it. */
typealias UserPersonalizationApi = UserPersonalizationDataSource
