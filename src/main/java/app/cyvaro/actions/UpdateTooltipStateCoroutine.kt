/*
 * Decides whether to show the share tooltip and, if it should, writes the tooltip into state. It
 * reads stored sessions from embedRepository and a first-time flag from contentFilter, and takes
 * the text from config or from a string resource. It also attaches a dismiss handler that clears
 * the session, the first-time flag and the tooltip.
 */
package app.cyvaro.actions

import app.core.result.Result2
import app.core.result.dataOrNull
import app.data.impl.FirstStoreRepository
import app.ui.model.TooltipTarget
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

internal suspend fun FullScreenSharedViewModel.updateTooltipStateCoroutine() {
    val shownToolTips = embedRepository.getSessions()

    // A failed contentFilter call counts as first time, so the tooltip can still show.
    val isFirstTime = when (val result = contentFilter()) {
        is Result2.Success -> result.value
        is Result2.Failure -> true
    }
    Timber.i(
        "ToolTip shown: First Time($isFirstTime) or based on session(${shownToolTips.joinToString(",")})",
    )

    // Returns early only when it is neither the first time nor is a PostToolTip session stored;
    // either one alone is enough to go on.
    if (!isFirstTime && !shownToolTips.contains("PostToolTip")) {
        return
    }

    val config = getConfig().dataOrNull()
    val tooltipText =
        config?.tooltipText?.shareCta ?: ""
    // An empty or missing shareCta text falls back to the tooltip_share_full_post string resource.
    val fallbackTooltipText =
        tooltipText
            .ifEmpty { mapper.getString(world.eve.coto.R.string.tooltip_share_full_post) }

    val tooltip = { tooltip: TooltipTarget ->
        Timber.i("onTooltipDismissed")
        if (tooltip == TooltipTarget.SHARE_CTA) {
            // Only SHARE_CTA dismissals do anything; the cleanup runs in a new main-dispatcher
            // coroutine.
            viewModelScope.launch(dispatchers.main) {
                embedRepository.removeSession("PostToolTip")
                (contentFilter.store as FirstStoreRepository)
                    .clearFlag("COTO_FIRST_TIME_FULL_SCREEN")
                _state.update {
                    it.copy(
                        tooltipPayload = it.tooltipPayload.copy(
                            showTooltip = false,
                            target = TooltipTarget.NONE
                        )
                    )
                }
            }
        }
    }

    _state.update {
        it.copy(
            tooltipPayload =
                it.tooltipPayload
                    .copy(
                        tooltipText = fallbackTooltipText,
                        showTooltip = true,
                        target = TooltipTarget.SHARE_CTA,
                        onTooltipDismissed = tooltip
                    )
        )
    }
}
