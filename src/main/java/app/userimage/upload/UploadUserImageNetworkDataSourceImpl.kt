/*
 * Holds the injected API and application context for user-image uploads, and the upload
 * continuation reads the API field directly.
 */
package app.userimage.upload

import android.content.Context

import app.session.UserConnectionApi

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class UploadUserImageNetworkDataSourceImpl @Inject constructor(
        val userPersonalizationApi: UserConnectionApi,
        @ApplicationContext val context: Context
) : UploadUserImageDataSource {

}
