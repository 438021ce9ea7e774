package home.personalization.data

import javax.inject.Inject

/**
 * The API is public so the suspend lambda classes can call it directly.
 */
class HomePersonalizationDataSourceImpl @Inject constructor(
    val homePersonalizationApi: HomePersonalizationApi,
) : HomePersonalizationDataSource
