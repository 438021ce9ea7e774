/*
 * Suspend callable that fills the failed-verification state with the given title, message and
 * retry-button keys, stored in ScreenTexts as they are. It also sets a support email taken from
 * the user session. If the session lookup fails, the email is set to empty rather than keeping its
 * earlier value.
 */
package obretec.viewmodel

import app.core.result.Result
import app.ralrilio.ScreenTexts
import com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl
import kotlinx.coroutines.flow.update

class UpdateScreenInfoCoroutine(
            private val viewModel: FacialVerificationFailedViewModelImpl,
            private val titleKey: String,
            private val messageKey: String,
            private val primaryCtaKey: String,
         ) {
            suspend operator fun invoke() {
                viewModel.state.update {
                    it.copy(
                        failedTexts = ScreenTexts(
                            title = titleKey,
                            subTitle = messageKey,
                            retry = primaryCtaKey,
                        ),
                        supportEmail = when (val r = viewModel.userSession()) {
                            is Result.Success -> r.value
                            is Result.Failure -> ""
                        },
                    )
                }
            }
        }
