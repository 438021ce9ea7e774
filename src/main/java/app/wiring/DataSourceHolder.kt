/*
 * Injectable class that receives a UserListMapper and keeps it private.
 */
package app.wiring

import app.user.data.UserListMapper
import javax.inject.Inject

class DataSourceHolder @Inject internal constructor(
    private val dataSource: UserListMapper
)
