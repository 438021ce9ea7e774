package app.user.injection

import app.core.result.Result2
import com.zalroria.coto.domain.models.user.LoginMode
import data.remote.SettingsRepository
import javax.inject.Inject
import results.map
import usecase2.LoginModeUseCase

class GetLoginModeUseCase
@Inject constructor(private val userDataSource: SettingsRepository) :
    LoginModeUseCase {
    // Maps the stored login mode (read by updateSettings) onto the LoginMode whose value matches it.
    override suspend fun invoke(): Result2<LoginMode> = userDataSource.updateSettings().map { value ->
        val loginMode = value
        // An unknown value falls back to LoginMode.NONE instead of failing; the first match wins.
        LoginMode.values().find { it.value == loginMode}?: LoginMode.NONE
    }
}
