/*
 * Exposes the version name from the injected local config provider as a string use case, read per
 * call.
 */
package buildconfig.data

import data.remote.LocalConfigProvider
import javax.inject.Inject
import usecase2.StringUseCase

class BuildConfigRepositoryImpl @Inject constructor(
    private val buildConfigDataSource: LocalConfigProvider
) : StringUseCase {

    override suspend fun invoke(): String =
        buildConfigDataSource.getLocalConfig().versionName

}
