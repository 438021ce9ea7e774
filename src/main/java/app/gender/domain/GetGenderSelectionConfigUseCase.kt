/*
 * Reads the config from the "local" ConfigRepository on the default dispatcher. It returns that
 * config's gender selection as a Success, or an ErrorState.Undefined failure when none is
 * available.
 */
package app.gender.domain

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import com.zalroria.coto.apis.main.domain.models.Config
import com.zalroria.coto.apis.main.domain.models.GenderSelection
import com.zalroria.coto.domain.errors.ErrorState
import resultext.unwrap
import javax.inject.Named
import kotlinx.coroutines.withContext
import listresult.GenderSelectionMapper
import usecase2.UseCase

class GetGenderSelectionConfigUseCase(
    @Named("local") private val localConfigDataSource: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val genderSelectionMapper: GenderSelectionMapper,
) : UseCase<Result2<GenderSelection>> {

    override suspend operator fun invoke(): Result2<GenderSelection> =
        withContext(dispatcherProvider.default) {
            // A null from unwrap and a config without genderSelection end in the same Undefined
            // failure.
            val config: Config? = localConfigDataSource.fetchConfig().unwrap()
            val genderSelection = config?.genderSelection ?: run {
                // The labelled return leaves the whole withContext block, so the Success below is
                // reached only with a non-null selection.
                return@withContext Result2.factory.failure(
                    ErrorState.Undefined
                )
            }
            Result2.Success(genderSelection)
        }
}
