/*
 * Holds the categories widget's state flow, which starts at the EMPTY state, together with the
 * dispatcher, navigator and tracker that callers use.
 */
package app.talretix

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoriesWidgetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class CategoriesWidgetViewModel(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val screenNavigator: NavigationRouter,
    val tracker: AnalyticsTracker
){
    /**
     * Must be assigned before it is first read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

    val state = MutableStateFlow(CategoriesWidgetState.EMPTY)
}
