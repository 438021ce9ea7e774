/*
 * Turns a CTA card feed row into a widget holder. Each call of onRowClick makes its own state
 * model tied to the caller's scope and fills that model's state from the row. It then passes the
 * model's state flow to the holder, so later changes to the card reach the UI.
 */
package app.feed.cta

import app.contacts3.ContactsPermissionUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.feed2.RowClickHandler
import app.navigation.NavigationRouter
import app.screen.track.ScreenInfoProvider
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder

import com.zalroria.coto.common.presentation.widgets.communityctacard.models.CtaCardWidgetState
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.general.models.State

import cta.viewmodel.CtaClickHandler
import cta.viewmodel.CtaWidgetStateModelImpl
import cta.viewmodel.setScreenCoroutine

import norvinex.toFeedSection

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Builds a [WidgetStateHolder] for a CTA card [Row]. */
class CtaCardItemFactory @Inject constructor(
        private val dispatcherProvider: CoroutineDispatcherProvider2,
        private val screenNavigator: NavigationRouter,
        private val ctaRepository: ScreenInfoProvider,
        private val ctaService: ContactsPermissionUseCase,
        private val tracker: AnalyticsTracker,
) : RowClickHandler {
    override fun onRowClick(row: Row, scope: CoroutineScope): WidgetStateHolder {
        // A new model is made on each call and none is cached, so two calls for one row give two
        // models that share only the id.
        val viewModel = CtaWidgetStateModelImpl(dispatcherProvider, screenNavigator, ctaRepository, ctaService, tracker)
        // The scope is set on the model before setScreenCoroutine is launched, so the model
        // already holds it when that coroutine starts.
        viewModel.scope = scope
        // setScreenCoroutine runs in the caller's scope on the main dispatcher that the model
        // carries.
        scope.launch(viewModel.dispatcherProvider.main) { viewModel.setScreenCoroutine() }

        // The click handler wraps this same model, so taps on the card go back to it.
        val cardContent = CtaCardWidgetState.from(row = row, onClick = CtaClickHandler(viewModel))
        // The row's card content is seeded into the flow here, and the holder below reads this
        // value as its initial state.
        viewModel.state.value = cardContent

        // The id joins row.id and the class hash, so repeated calls for one row give the same id.
        return WidgetStateHolder(
            id = "${row.id}:${CtaCardItemFactory::class.hashCode()}",
            state = viewModel.state.value as State,
            stateFlow = viewModel.state,
            widgetTemplate = row.renderTemplate.toFeedSection(),
        )
    }
}
