package app.session

/**
 * Suspend block run by [UserNetworkDataSourceImpl] when logging out the user;
 * it calls `logout` on the data source's [UserNetworkDataSourceImpl.userApi].
 */
class LogoutUserContinuation(
    private val source: UserNetworkDataSourceImpl
) {
    /**
     * Whatever userApi.logout returns or throws passes straight to the caller.
     */
    suspend operator fun invoke() = source.userApi.logout()
}
