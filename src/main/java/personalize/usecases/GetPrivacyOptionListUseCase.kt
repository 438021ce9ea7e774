/*
 * Loads the privacy options from the repository and checks the one that matches the current user's
 * privacy setting. invoke runs on the IO dispatcher, gets a string from CommunityUserProvider, and
 * looks the user up through SearchUseCase. It then hands that user, or null if the lookup fails,
 * to fetchPrivacyListData.
 */
package personalize.usecases

import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import results.valueOrNull
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.personalize.mapper.PrivacyOptionMapper
import app.personalize.repository.PersonalizeRepository
import app.user.injection.SearchUseCase
import app.user.injection.CommunityUserProvider
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.domain.models.user.User
import javax.inject.Inject
import kotlinx.coroutines.withContext

class GetPrivacyOptionListUseCase @Inject constructor(
    personalizeRepository: PersonalizeUserRepositoryImpl,
    userInfoUseCase: CommunityUserProvider,
    private val privacyRepository: SearchUseCase,
    private val privacyOptionMapper: PrivacyOptionMapper,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : usecase2.UseCase<Result2<List<PrivacyOption>>> {

    private val userDataSource: PersonalizeRepository = personalizeRepository
    private val userInfoSource = userInfoUseCase

    override suspend fun invoke(): Result2<List<PrivacyOption>> =
        withContext(dispatcherProvider.io) {
            // A failed provider call falls back to an empty string, and the user lookup still runs
            // with that empty value.
            val email = when (val response = userInfoSource.invoke()) {
                is Result2.Success -> response.value
                is Result2.Failure -> ""
            }
            // A failed user lookup does not fail the whole call, because the options are still
            // returned, just with none checked.
            when (val user = privacyRepository(email)) {
                is Result2.Success -> fetchPrivacyListData(user.value)
                is Result2.Failure -> fetchPrivacyListData(null)
            }
        }

    suspend fun fetchPrivacyListData(user: User?): Result2<List<PrivacyOption>> {
        // An option is checked only when its id equals user?.privacy?.id. With a null user or a
        // null privacy that value is null, so nothing is checked unless an option id is also null.
        val options = userDataSource.getPrivacyOptions().valueOrNull()?.map { option ->
            if (option.id == user?.privacy?.id) option.copy(isChecked = true) else option
        }
        // Both a null from valueOrNull and an empty option list become ErrorState.Undefined.
        return if (options.isNullOrEmpty()) {
            Result2.failure(ErrorState.Undefined)
        } else {
            Result2.Success(options)
        }
    }
}
