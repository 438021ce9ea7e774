package app.cylalor

import app.core.result.Result
import app.veldevio.UserVideoMapper
import landeren.LandeRenApiProvider
import javax.inject.Inject
import usecase2.UseCase
import com.zalroria.coto.apis.veldevio.main.domain.models.LandeRenTitlesProvider

class GetLandeRenTitlesUseCase @Inject constructor(
    private val veldeVioConfig: UserVideoMapper,
    private val landeRenData: LandeRenApiProvider

) : UseCase<Result<LandeRenTitlesProvider>> {


    override suspend operator fun invoke(): Result<LandeRenTitlesProvider> {

        // Both titles follow one flag: user video enabled picks the alternate title and subtitle,
        // otherwise the defaults. The intro data is fetched again for each read.
        val primaryTitle = if (veldeVioConfig.getUserVideoEnabled())
            landeRenData.getModel().reValidationTitle else landeRenData.getModel().title

        val secondaryTitle = if (veldeVioConfig.getUserVideoEnabled())
            landeRenData.getModel().reValidationSubTitle else landeRenData.getModel().subtitle

        // Never returns a failure result.
        return Result.Success(
            LandeRenTitlesProvider(
                title = primaryTitle,
                subTitle = secondaryTitle,
            )
        )
    }
}
