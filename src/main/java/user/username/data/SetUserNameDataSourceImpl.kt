package user.username.data

import app.session.UserApi
import auth.TokenStore
import data.remote.AccountRepository
import javax.inject.Inject

/**
 * Properties stay public so the extension lambdas in other files can reach them.
 */
class SetUserNameDataSourceImpl
@Inject
constructor(
	val userApi: UserApi,
	val dataSource: AccountRepository,
	val headerProvider: TokenStore,
) : SetUserNameDataSource
