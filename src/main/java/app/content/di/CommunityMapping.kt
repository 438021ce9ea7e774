package app.content.di

import community.mapping.CommunityMapper
import javax.inject.Inject

/** Holds the [CommunityMapper] used when mapping paginated community lists. */
class CommunityMapping @Inject constructor(
    val communityMapper: CommunityMapper
)
