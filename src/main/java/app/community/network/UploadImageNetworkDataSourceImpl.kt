package app.community.network

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class UploadImageNetworkDataSourceImpl
    @Inject
    constructor(
        val communityApi: CommunityApi,
        @ApplicationContext val context: Context,
    ) : UploadImageNetworkDataSource {
    }
