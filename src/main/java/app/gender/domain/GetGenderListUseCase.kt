/*
 * Builds the list of gender options, dropping "Male" and "Trans Woman" unless the local
 * gender-selection config lets them show. invoke switches to the default dispatcher, asks
 * GetGenderSelectionConfigUseCase for the config, and passes it, or null on failure, to
 * getFilteredGenderList. That method filters the repository's list by title and wraps the outcome
 * through the list-result factory.
 */
package app.gender.domain

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import com.zalroria.coto.apis.main.domain.models.GenderSelection
import com.zalroria.coto.genderselection.main.models.GenderModel
import resultext.unwrap
import javax.inject.Inject
import kotlinx.coroutines.withContext
import listresult.ListResultFactory
import genderlist.GenderListRepository
import usecase2.UseCase

class GetGenderListUseCase @Inject constructor(
    private val genderListRepository: GenderListRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val getGenderSelectionConfigUseCase: GetGenderSelectionConfigUseCase,
    private val genderSelectionListResultMapper: ListResultFactory,
) : UseCase<Result2<List<GenderModel>>> {

    override suspend operator fun invoke(): Result2<List<GenderModel>> =
        withContext(dispatcherProvider.default) {
            // A failed config lookup does not fail this call. It becomes null, so both titles are
            // hidden.
            when (val result = getGenderSelectionConfigUseCase()) {
                is Result2.Failure -> getFilteredGenderList(null)
                is Result2.Success -> getFilteredGenderList(result.value)
            }
        }

    /**
     * Titles are matched as exact strings, so every other title passes. For example, with
     * hideMale=false and hideTransWoman=true, only "Trans Woman" is removed.
     */
    suspend fun getFilteredGenderList(genderSelection: GenderSelection?): Result2<List<GenderModel>> {
        // Hidden genders are dropped; without a config both are hidden
        val genderList = genderListRepository.getGenderList().unwrap()?.filterNot { model ->
            when (model.title) {
                "Male" -> genderSelection == null || genderSelection.hideMale
                "Trans Woman" -> genderSelection == null || genderSelection.hideTransWoman
                else -> false
            }
        }
        // genderList is null when the repository result unwraps to null, and it is handed on as
        // is.
        return genderSelectionListResultMapper.fromListOrError(
            list = genderList,
        )
    }
}
