/*
 * Injectable holder of a UserApi, kept public so package extensions can call it.
 */
package app.session

import javax.inject.Inject

class CheckReVerificationDataSourceImpl @Inject constructor(
    val userApi: UserApi
) : UserInfoDataSource

interface UserInfoDataSource
