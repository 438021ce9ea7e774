package app.community.network

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import app.community.coroutines.CommunityNetworkDataSource

class CommunityNetworkDataSourceImpl
    @Inject
    constructor(
        val communityApi: CommunityApi,
        @ApplicationContext val context: Context,
    ) : CommunityNetworkDataSource {
    }
