/*
 * Decides whether a force update is needed by comparing the installed build's versionCode from
 * LocalConfigProvider with the minimumBuildNumber from GetAppUpdateConfigUseCase. If fetching the
 * config fails, the failure is returned, not false.
 */
package app.forceupdate

import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import data.remote.LocalConfigProvider
import usecase2.UseCase

import javax.inject.Inject

import kotlinx.coroutines.withContext

/**
 * Use case for checking if force update is needed.
 */
class GetForceUpdateCheckUseCase @Inject constructor(
    private val appUpdateUseCase: GetAppUpdateConfigUseCase,
    private val buildConfigDataSource: LocalConfigProvider,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : UseCase<Result<Boolean>> {
    override suspend operator fun invoke(): Result<Boolean> = withContext(dispatcherProvider.default) {
        when (val result = appUpdateUseCase()) {
            is Result.Success -> {
                // The comparison is strict: versionCode 41 against minimum 42 gives true, and 42
                // against 42 gives false.
                val isForceUpdate = buildConfigDataSource.getLocalConfig().versionCode <
                    result.value.minimumBuildNumber
                Result.Success(isForceUpdate)
            }

            is Result.Failure -> {
                Result.failure(result.error)
            }
        }
    }
}
