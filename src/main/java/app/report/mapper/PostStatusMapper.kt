/*
 * Wraps a post status DTO's status string in a PostStatusResponse, and uses an empty string when
 * the status is absent.
 */
package app.report.mapper

import com.zalroria.coto.apis.post.data.network.models.PostStatusResponseDto
import com.zalroria.coto.apis.post.domain.models.PostStatusResponse
import javax.inject.Inject

class PostStatusMapper @Inject constructor() {

    fun map(param: PostStatusResponseDto) =
        PostStatusResponse(param.status.orEmpty())
}
