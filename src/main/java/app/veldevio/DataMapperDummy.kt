/*
 * Converts an UploadVideoDto into the domain UploadUserFacialVideo model, turning each null upload
 * or re-validation flag into false so the result always holds two non-null booleans.
 */
package app.veldevio

import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadVideoDto
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadUserFacialVideo
import javax.inject.Inject

class DataMapperDummy @Inject constructor(){
    fun mapRevalidatedVideoUser(data: UploadVideoDto): UploadUserFacialVideo{
        return UploadUserFacialVideo(
            data.isUploadedSuccessfully ?: false,
            data.isReValidatedSuccessfully ?: false
        )
    }
}
