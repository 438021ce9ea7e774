package validation

import app.community.coroutines.CommunityNetworkRepositoryImpl
import javax.inject.Inject
import upload.MediaUploader

/** The community repository that the create-post flow uploads a post's media through. */
class PermissionChecker @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) : MediaUploader
