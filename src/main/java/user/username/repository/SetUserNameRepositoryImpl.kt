/*
 * Sets a user's username, first name and last name through the data source, then maps the response
 * to a User. The work is delegated to SetUserNameSuspendLambda.
 */
package user.username.repository

import app.core.dispatcher.DispatcherProvider
import app.core.result.Result
import com.zalroria.coto.domain.models.user.User
import javax.inject.Inject
import app.user.data.UserMapper
import usernamedomain.SetUserNameRepository
import user.username.data.SetUserNameDataSource
import user.username.data.SetUserNameDataSourceImpl

class SetUserNameRepositoryImpl @Inject constructor(
    dataSource: SetUserNameDataSourceImpl,
    val dispatcherProvider: DispatcherProvider,
    val mapper: UserMapper
) : SetUserNameRepository {
    /**
     * The implementation is injected but exposed through its interface type, and the lambda reads
     * it from here.
     */
    val dataSource: SetUserNameDataSource = dataSource

    override suspend fun setUserName(userName: String, firstName: String, lastName: String): Result<User> =
        SetUserNameSuspendLambda(this, userName, firstName, lastName)()
}
