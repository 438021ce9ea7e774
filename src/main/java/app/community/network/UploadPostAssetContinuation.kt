/*
 * Uploads a post asset as three multipart parts (image, thumbnail and metadata) through the
 * community API in a single call.
 */
package app.community.network

import okhttp3.MultipartBody

suspend fun UploadPostAssetContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    image: MultipartBody.Part,
    thumbnail: MultipartBody.Part,
    metadata: MultipartBody.Part
) = dataSource.communityApi.uploadAsset(image, thumbnail, metadata)
