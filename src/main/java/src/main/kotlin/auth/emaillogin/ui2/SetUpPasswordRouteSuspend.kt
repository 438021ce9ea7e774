package auth.emaillogin.ui2

import app.emaillogin.EmailLoginViewModel

class SetUpPasswordRouteSuspend(private val state: EmailLoginViewModel) {
    /**
     * Suspends until state.submit() returns; anything submit throws reaches the caller.
     */
    suspend operator fun invoke() {
        state.submit()
    }
}
