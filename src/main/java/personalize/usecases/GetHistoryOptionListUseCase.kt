/*
 * Builds the Keep and Delete history choices and marks the selected one from the user's
 * keepHistory flag. invoke switches to the IO dispatcher, asks GetUserHistoryUseCase for the flag,
 * and turns any failure into null. It then passes that value to getHistoryListData, which builds
 * the two fixed options and sets isSelected on each.
 */
package personalize.usecases

import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import results.valueOrNull
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.personalize.mapper.HistoryOptionMapper
import app.personalize.repository.PersonalizeRepository
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.HistoryOption
import com.zalroria.coto.domain.models.user.HistorySetting
import javax.inject.Inject
import kotlinx.coroutines.withContext

class GetHistoryOptionListUseCase @Inject constructor(
    personalizeRepository: PersonalizeUserRepositoryImpl,
    private val optionMapper: HistoryOptionMapper,
    private val historyProvider: GetUserHistoryUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : usecase2.UseCase<Result2<List<HistoryOption>>> {

    private val userDataSource: PersonalizeRepository = personalizeRepository

    override suspend fun invoke(): Result2<List<HistoryOption>> =
        withContext(dispatcherProvider.io) {
            // Both a failed lookup and a successful null flag give null here, and null leaves both
            // options unselected.
            val keepHistory = when (val response = historyProvider.invoke()) {
                is Result2.Success -> response.value
                is Result2.Failure -> null
            }
            getHistoryListData(keepHistory)
        }

    private suspend fun getHistoryListData(keepHistory: Boolean?): Result2<List<HistoryOption>> {
        // Both history choices are always offered; the user's setting marks the selected one.
        val historyOptions: Result2<List<HistoryOption>> = Result2.Success(
            listOf(
                HistoryOption(
                    HistorySetting.KEEP.value,
                    "Keep my history",
                    "We take notes to hear & recommend to you."
                ),
                HistoryOption(
                    HistorySetting.DELETE.value,
                    "Delete my history",
                    "We will not take notes to hear and recommend to you."
                )
            )
        )
        // Only the isSelected flag changes, and options are matched by id, so their order and text
        // stay as they were built.
        val options = historyOptions.valueOrNull()?.map { option ->
            when (option.id) {
                // Each value selects a different set: true selects Keep only, false selects Delete
                // only, and null selects neither, because null ?: false is false and null == false
                // is also false.
                HistorySetting.KEEP.value -> option.copy(isSelected = keepHistory ?: false)
                HistorySetting.DELETE.value -> option.copy(isSelected = keepHistory == false)
                else -> option
            }
        }
        // The list above always has two entries, so this failure branch is reached only if that
        // inline list is emptied.
        return if (options.isNullOrEmpty()) {
            Result2.failure(ErrorState.Undefined)
        } else {
            Result2.Success(options)
        }
    }
}
