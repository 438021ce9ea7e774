/*
 * Decides which tooltip the connections screen shows when it starts. It reads the visit count, the
 * stored session count and the last tooltip name, and each read falls back to zero or an empty
 * string on error. It then either hides the tooltip, or stores the visit count and shows the last
 * tooltip.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import app.connections.ScreenTooltip
import app.data.impl.SessionLocalRepository
import timber.log.Timber
import app.core.result.getOrElse as unwrapOr

class InitializeTooltipContinuation(private val viewModel: ConnectionsViewModel) {
    suspend operator fun invoke() {
        val visitCount = viewModel.referralConfigProvider().unwrapOr(VisitCountOnError)
        val sessionThreshold = (viewModel.referralConfigProvider.sessionSource as SessionLocalRepository).dataStore
            .getInt(0, "CUR_SESSION_KEY")
            .unwrapOr(ThresholdOnError)
        val tooltipName = viewModel.analyticsLogger().unwrapOr(TooltipNameOnError)
        // A name that matches no ScreenTooltip constant makes valueOf throw, so the result falls
        // back to DEFAULT.
        val lastVisitedTooltip = runCatching { ScreenTooltip.valueOf(tooltipName) }
            .getOrDefault(ScreenTooltip.DEFAULT)

        Timber.i("Last visited tooltip was $lastVisitedTooltip, session count $visitCount")

        // Example: a visit count of 2, a stored count of 2 and a last tooltip other than DEFAULT
        // give NONE. A visit count of 2 with a stored count of 1 takes the else branch.
        if ((visitCount > 3 || visitCount == sessionThreshold) && lastVisitedTooltip != ScreenTooltip.DEFAULT) {
            viewModel.showTooltip(ScreenTooltip.NONE)
        } else {
            // NONE is mapped back to DEFAULT here, so a previously hidden tooltip resets to
            // DEFAULT.
            val tooltipToShow =
                if (lastVisitedTooltip == ScreenTooltip.NONE) ScreenTooltip.DEFAULT
                else lastVisitedTooltip
            // Remember the current visit count as the stored session count
            viewModel.referralConfigProvider.sessionSource.dataStore
                .putInt(visitCount, "CUR_SESSION_KEY")
            viewModel.showTooltip(tooltipToShow.toTab())
        }
    }

    object ThresholdOnError : (Throwable) -> Int {
        override fun invoke(throwable: Throwable): Int {
            return 0
        }
    }

    object VisitCountOnError : (Throwable) -> Int {
        override fun invoke(throwable: Throwable): Int {
            return 0
        }
    }

    object TooltipNameOnError : (Throwable) -> String {
        override fun invoke(throwable: Throwable): String {
            return ""
        }
    }
}
