package app.session

import javax.inject.Inject

/**
 * The API is public so the top-level helpers in this package can call it.
 */
class UserPersonalizationDataSourceImpl @Inject constructor(
    val userPersonalizationApi: UserPersonalizationApi
) : UserPersonalizationDataSource
