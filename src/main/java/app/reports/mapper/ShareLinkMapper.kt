/*
 * Maps a share-link DTO to its domain model, turning a null url or message into an empty string.
 */
package app.reports.mapper

import com.zalroria.coto.data.models.ShareLinkDto
import com.zalroria.coto.domain.models.ShareLink
import javax.inject.Inject

class ShareLinkMapper @Inject constructor() {
    fun toShareLink(param: ShareLinkDto): ShareLink {
        return ShareLink(
            url = param.url ?: "",
            message = param.message ?: ""
        )
    }
}
