package auth.repository

import app.user.repository.UserRepositoryImpl
import javax.inject.Inject
import app.user.repository.UserRepository
import usecase2.UseCase
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.tooltipsession.ToolTipSession

/**
 * Takes the concrete impl but calls it only through UserRepository; returns the tooltip session.
 */
class AuthRepositoryImpl @Inject constructor(
    userRepositoryImpl: UserRepositoryImpl) : UseCase<Result2<ToolTipSession>> {
    private val userRepository: UserRepository = userRepositoryImpl
    override suspend operator fun invoke(): Result2<ToolTipSession> = userRepository.getToolTipSession()
}
