/*
 * Declares a use case whose suspending invoke returns Result2 wrapping LoginMode.
 */
package usecase2

import app.core.result.Result2
import com.zalroria.coto.domain.models.user.LoginMode

interface LoginModeUseCase : UseCase<Result2<LoginMode>>
