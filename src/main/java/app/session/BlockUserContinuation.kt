/*
 * Posts the block parameters through the data source's api and returns a response whose body is
 * not read.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.domain.models.BlockUserRequestParams
import retrofit2.Response

suspend fun UserPersonalizationDataSourceImpl.blockUser(blockUserRequestParams: BlockUserRequestParams): Response<Unit> =
    this.api.blockUser(blockUserRequestParams)
