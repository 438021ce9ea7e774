/*
 * Builds the home feed's tooltip list and publishes it into the view model's UI state.
 * updateTooltipState reads the seen-session keys, a stored first-time flag for each tooltip and
 * the local config text, then adds the three-dot tooltip and the share-CTA tooltip, in that order,
 * when their conditions hold. If a flag read does not return Success, the flag stays true, so the
 * tooltip shows.
 */
package feed.viewmodel.continuations

import app.ui.model.TooltipPayload
import app.ui.model.TooltipTarget as TooltipPostTarget
import feed.viewmodel.continuations.HomeFeedViewModel
import app.core.result.dataOrNull
import kotlinx.coroutines.flow.update
import app.core.result.Result2
import timber.log.Timber
import world.eve.coto.R

class UpdateTooltipStateCoroutine(
    val viewModel: HomeFeedViewModel
) {
    suspend fun updateTooltipState() {
        Timber.i("updateTooltipState")
        val tooltipStateList = mutableListOf<TooltipPayload>()
        val seenTooltips = viewModel.seenTooltipsStore.getSessions()
        // Starts true so that a failed or non-Success repository result still shows the three-dot
        // tooltip.
        var isFirstPosted = true
        val isFirstPostedResult = viewModel.firstTimePostRepository()
        if(isFirstPostedResult is Result2.Success) {
            isFirstPosted = isFirstPostedResult.value
        }
        val config3DotToolTip2 = viewModel.localConfigUseCase()
        val config3DotToolTip = config3DotToolTip2.dataOrNull()
        val post3dotToolTipText = config3DotToolTip?.tooltipText?.homeFeed3dot ?: ""
        // Uses the config text only when it is non-empty; a failed config load, a missing field or
        // empty text all fall back to the bundled string resource.
        val post3dotToolTipText2 = post3dotToolTipText.takeIf { it.isNotEmpty() }
            ?: viewModel.resourceProvider.getString(R.string.tooltip_share_3dot)
        Timber.i("ToolTip shown: First Time(${isFirstPosted}) or based on session(${seenTooltips.joinToString(",")})")

        // Either condition is enough: for example, with isFirstPosted false but "PostToolTip" in
        // the sessions, the tooltip is still added.
        if (isFirstPosted || seenTooltips.contains("PostToolTip")) {
            tooltipStateList.add(
                TooltipPayload(
                    tooltipText = post3dotToolTipText2,
                    showTooltip = true,
                    target = TooltipPostTarget.POST_3DOT,
                    onTooltipDismissed = viewModel::onTooltipDismissed,
                    itemId = viewModel.tooltipItemId
                )
            )
        }
        var isFirstTimeShareCta = true
        // An absent key reads as true, meaning first time.
        val isFirstTimeShareCtaResponse =
            viewModel.firstTimePostRepository.dataStore.store.getBoolean(
                "COTO_FIRST_TIME_SHARE_CTA",
                true
            )
        if(isFirstTimeShareCtaResponse is Result2.Success){
            isFirstTimeShareCta = isFirstTimeShareCtaResponse.value
        }
        val configShareCta2 = viewModel.localConfigUseCase()
        val configShareCta = configShareCta2.dataOrNull()
        val shareCtaTooltipText = configShareCta?.tooltipText?.shareCta ?: ""
        val shareCtaTooltipText2 = shareCtaTooltipText.takeIf { it.isNotEmpty() }
            ?: viewModel.resourceProvider.getString(R.string.tooltip_share_menu)
        Timber.i("ToolTip shown: First Time($isFirstTimeShareCta) or based on session(${seenTooltips.joinToString(",")})")
        // Uses the same "PostToolTip" session key as the three-dot check, so that one key enables
        // both tooltips.
        if (isFirstTimeShareCta || seenTooltips.contains("PostToolTip")) {
            // Unlike the three-dot payload, this one passes no itemId.
            tooltipStateList.add(
                TooltipPayload(
                    tooltipText = shareCtaTooltipText2,
                    showTooltip = true,
                    target = TooltipPostTarget.SHARE_CTA,
                    onTooltipDismissed = viewModel::onTooltipDismissed
                )
            )
        }
        // Replaces the whole list, so if neither condition holds, earlier tooltips are cleared to
        // an empty list; update retries its copy if the state changes concurrently.
        viewModel.uiState.update { currentState ->
            currentState.copy(tooltipPayloads = tooltipStateList.toList())
        }
    }
}
