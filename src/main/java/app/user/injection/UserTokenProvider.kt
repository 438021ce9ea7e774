/*
 * As a CursorUseCase, invoking it returns the settings repository's getRegion result, a Result2 of
 * String, unchanged.
 */
package app.user.injection

import app.core.result.Result2
import data.remote.SettingsRepository
import javax.inject.Inject
import usecase2.CursorUseCase

class UserTokenProvider @Inject constructor(private val userDataSource: SettingsRepository):
    CursorUseCase {
    override suspend operator fun invoke(): Result2<String> {
        return userDataSource.getRegion()
    }
}
