/*
 * Fetches login methods through an AsyncOperation and drops any named "APPLE", passing failures
 * through with their original error.
 */
package app.auth2

import app.core.result.Result2
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import common.async.AsyncOperation
import usecase2.UseCase

/**
 *  Fetch Login Methods, leaving out APPLE.
 *
 */
class GetLoginMethodsUseCase (
    val loginMethodsRepository: AsyncOperation<Result2<List<LoginMethod>>>
) : UseCase<Result2<List<LoginMethod>>> {
    override suspend operator fun invoke(): Result2<List<LoginMethod>> {
        // The name match is exact: methods named EMAIL, APPLE and GOOGLE yield EMAIL and GOOGLE;
        // an empty list stays empty.
        return when (val result = loginMethodsRepository.execute()) {
            is Result2.Success -> Result2.factory.success(result.value.filterNot { it.name == "APPLE" })
            is Result2.Failure -> Result2.Failure(result.error)
        }
    }
}
