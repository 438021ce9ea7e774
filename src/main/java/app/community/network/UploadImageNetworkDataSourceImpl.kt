/*
 * Implements the image upload data source by creating an UploadImageContinuation for each call and
 * awaiting it, so every upload is one suspend request through the injected CommunityApi.
 */
package app.community.network

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import okhttp3.MultipartBody

class UploadImageNetworkDataSourceImpl
    @Inject
    constructor(
        val communityApi: CommunityApi,
        @ApplicationContext val context: Context,
    ) : UploadImageNetworkDataSource {
    override suspend fun uploadImage(communityId: String, imagePart: MultipartBody.Part, index: Int) =
        UploadImageContinuation(this, communityId, imagePart, index).invoke()
    }
