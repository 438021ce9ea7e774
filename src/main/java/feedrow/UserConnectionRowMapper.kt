/*
 * Builds the feed widget for a user-connections row whenever a row click is handled. Each call
 * creates a fresh UserConnectionStateModelImpl from the injected dependencies and binds it to the
 * caller's scope and the row id. It then builds the card state with four click handlers tied to
 * that model and stores the state in the model's mutable state field. Finally it wraps the state,
 * that field and the row's feed section in a WidgetStateHolder under a derived id.
 */
package feedrow

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.feed2.RowClickHandler
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState
import com.zalroria.coto.domain.models.feed.Row
import connections.LegacyConnectionStatusCacheAdapter
import norvinex.toFeedSection
import idformat.IdFormat
import javax.inject.Inject
import textutil.CharSequenceUtils
import kotlinx.coroutines.CoroutineScope
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import userconnection.viewmodel.OnConnectClickedReference
import userconnection.viewmodel.OnItemClickedReference
import userconnection.viewmodel.OnSeeAllClickedReference
import userconnection.viewmodel.OnWithdrawClickedReference
import userconnection.viewmodel.UserConnectionStateModelImpl

class UserConnectionRowMapper @Inject constructor(
    private val tracker: AnalyticsTracker,
    private val presenter: FetchUserConnectionAlt,
    private val connectionHandler: FetchUserConnectionQuaternary,
    private val connectionRepository: LegacyConnectionStatusCacheAdapter,
    private val screenNavigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
) : RowClickHandler {
    override fun onRowClick(
        row: Row,
        scope: CoroutineScope,
    ): WidgetStateHolder {
        // A new model is built on every call, so each returned holder has its own model and state,
        // and this mapper keeps nothing between rows.
        val uiModel =
            UserConnectionStateModelImpl(
                tracker,
                presenter,
                connectionHandler,
                connectionRepository,
                screenNavigator,
                dispatcherProvider,
            )
        // The model keeps the caller's scope and this row's id; both are set
        // before any state is published.
        uiModel.scope = scope
        uiModel.currentId = row.id
        // The four handlers are bound references to this model, so a click on the card acts on
        // this model's state. The connection status is read once, when the state is built.
        val widgetState =
            UserConnectionsWidgetState.from(
                row,
                uiModel.connectionsForYouCacheUseCase.connectionStatus,
                OnSeeAllClickedReference(uiModel)::invoke,
                OnItemClickedReference(uiModel)::invoke,
                OnConnectClickedReference(uiModel)::invoke,
                OnWithdrawClickedReference(uiModel)::invoke,
            )
        // The state is published into the model before the holder is built, so the holder's
        // initial value matches the model's field.
        uiModel._userConnectionsCardState.value = widgetState
        // The id joins the formatted row id, the class hash and the row hash. For example "abc",
        // 123 and -45 give "abc123-45". Rows with the same formatted id and hash get the same id.
        val id =
            buildString {
                append(CharSequenceUtils.transform(row.id, IdFormat.DEFAULT))
                append(UserConnectionRowMapper::class.hashCode())
                append(row.hashCode())
            }
        // The holder gets both a snapshot and the mutable field itself, so later updates made by
        // the model's handlers reach it through that field.
        return WidgetStateHolder(
            id,
            uiModel._userConnectionsCardState.value,
            uiModel._userConnectionsCardState,
            row.renderTemplate.toFeedSection(),
        )
    }
}
