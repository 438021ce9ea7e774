/*
 * Picks the intro screen's title and subtitle from the facial intro model. The revalidation pair
 * is used when the user video flag is on, and the plain title and subtitle otherwise.
 */
package app.cylalor

import app.core.result.Result
import app.veldevio.UserVideoMapper
import landeren.FacialIntroApiProvider
import javax.inject.Inject
import usecase2.UseCase
import com.zalroria.coto.apis.veldevio.main.domain.models.FacialIntroTitlesProvider

class GetFacialIntroTitlesUseCase @Inject constructor(
    private val userVideoMapper: UserVideoMapper,
    private val facialIntroData: FacialIntroApiProvider

) : UseCase<Result<FacialIntroTitlesProvider>> {


    override suspend operator fun invoke(): Result<FacialIntroTitlesProvider> {

        // The flag and the model are read separately for each title. The pair therefore stays
        // matched only if neither changes between the two reads.
        val primaryTitle = if (userVideoMapper.getUserVideoEnabled())
            facialIntroData.getModel().reValidationTitle else facialIntroData.getModel().title

        val secondaryTitle = if (userVideoMapper.getUserVideoEnabled())
            facialIntroData.getModel().reValidationSubTitle else facialIntroData.getModel().subtitle

        // A Success is always returned; this use case builds no Failure.
        return Result.Success(
            FacialIntroTitlesProvider(
                title = primaryTitle,
                subTitle = secondaryTitle,
            )
        )
    }
}
