/*
 * Maps a clicked call-to-action id to logging, analytics and navigation on the shared
 * CtaWidgetStateModelImpl. Each branch compares the id with a CtAId value, logs through Timber,
 * may record an event, and then opens a destination. An id that matches no branch does nothing.
 * The model's scope must be initialized before a click, and its screen must be set before the two
 * branches that call trackEvent.
 */
package cta.viewmodel

import app.actions.RewardLearnAction
import app.core.result.getOrElse
import com.zalroria.coto.domain.models.feed.CtAId
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

class CtaClickHandler(private val viewModel: CtaWidgetStateModelImpl) : (String) -> Unit {
    override fun invoke(id: String) {
        when {
            id == CtAId.CREATE_COMMUNITY.value -> {
                Timber.i("User clicked on Create Community CTA")
                val params = mutableMapOf<String, String>().apply {
                    put("screen_name", "cta")
                }
                // The cast always succeeds because Map is read-only and covariant in its values.
                viewModel.tracker.track("create_community", params as Map<String, Any>)
                viewModel.goTo(
                    Screen.CommunityConnections().toDestination(mapOf("screen_name" to Screen.HomeLanding().route))
                )
            }

            id == CtAId.TUNE_FEED.value -> {
                Timber.i("User clicked on Tune feed CTA")
                viewModel.goTo(
                    Screen.PersonalizeInterest().toDestination(mapOf("from_type" to FromType.PROFILE.value))
                )
            }

            id == CtAId.CLAIM_COTO_NFT.value -> {
                Timber.d("User clicked on Claim your NFT CTA.")
                // trackEvent reads the lateinit screen, so setScreenCoroutine must have run first.
                viewModel.trackEvent(RewardLearnAction.LEARN_NFT)
                viewModel.goTo(Screen.CotoNftBottomSheet().toDestination())
            }

            id == CtAId.INVITE_AND_EARN.value -> {
                viewModel.trackEvent(RewardLearnAction.LEARN_SHARE_EARN)
                Timber.i("User clicked on Coach card CTA")
                viewModel.goTo(
                    Screen.ShareAndReferScreen().toDestination(mapOf("share_type" to ShareType.USER.name))
                )
            }

            id == CtAId.INVITE_FRIENDS.value -> {
                Timber.i("User clicked on Create Community CTA")
                // This branch navigates from its own coroutine, not through goTo, because it must
                // first suspend on the permission lookup.
                viewModel.scope.launch(viewModel.dispatcherProvider.main) {

                    val result = viewModel.permissionUseCase.isPermissionShown()
                    // The fallback handler yields false, so when it applies the permission screen
                    // opens.
                    val isShown = result.getOrElse(FalseOnErrorHandler)
                    if (isShown.not()) {
                        viewModel.screenNavigator.navigate(Screen.AskContactPermissionScreen().toDestination())
                    } else {
                        Timber.i("Already permission dialog is shown")
                    }
                }
            }
        }
    }
}
