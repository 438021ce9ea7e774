/*
 * Injectable holder of a UserApi, kept public so package extensions such as getToolTipSession can
 * reach it.
 */
package app.session

import javax.inject.Inject

class ToolTipSessionDataSourceImpl @Inject constructor(
    val userApi: UserApi
) : ToolTipSessionDataSource

interface ToolTipSessionDataSource
