package auth.emaillogin.ui2

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel as EmailLoginViewModel

class SetUpPasswordRouteSuspend(private val state: EmailLoginViewModel) {
    /**
     * Runs the set-up-password continue (state.continueLogin()); anything it throws reaches the caller.
     */
    suspend operator fun invoke() {
        state.continueLogin()
    }
}
