package user.username.repository

import dispatchers.DispatcherProvider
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
     * Injected as the concrete SetUserNameDataSourceImpl but exposed only through the
     * SetUserNameDataSource interface.
     */
    val dataSource: SetUserNameDataSource = dataSource
}
