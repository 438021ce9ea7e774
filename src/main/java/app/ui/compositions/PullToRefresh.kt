/*
 * Wraps composable content in a Material pull-to-refresh container and offers two view model
 * helpers. A pull launches a coroutine that calls the supplied callback, then switches a local
 * refreshing flag on for 50 ms and off again; that flag drives both the pull state and the
 * indicator. The factory helper walks the context chain to an Activity and builds a Hilt view
 * model factory only for navigation back stack entries. The last helper keeps a RefreshViewModel
 * across recreation through its saver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.compositions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.launch
import state.RefreshViewModel

@JvmField
internal val CONDITION_FALSE = Symbol("CONDITION_FALSE")

@JvmField
internal val LIST_EMPTY = Symbol("LIST_EMPTY")

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefresh(
    modifier: Modifier = Modifier,
    onRefresh:(() -> Unit) = NoOpAction.instance,
    content: @Composable () -> Unit
) {
    val isRefreshing = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()

    // onRefresh is a plain function, so work it starts asynchronously is not awaited; the
    // indicator shows for about 50 ms however long that work takes.
    val currentFetch: () -> Unit = {
        coroutineScope.launch {
            onRefresh()
            isRefreshing.value = true
            delay(50)
            isRefreshing.value = false
        }
    }

    // The state is rebuilt from isRefreshing on recomposition, so toggling the flag is what shows
    // and then hides the indicator.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, currentFetch)

    Box(
        modifier = modifier
            .zIndex(-1f)
            .pullRefresh(pullRefreshState)

    ) {
        content()
        // Declared after content so it draws above it, pinned to the top center.
        PullRefreshIndicator(
            isRefreshing.value,
            pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }

}

@Composable
fun createHiltViewModelFactory(viewModelStoreOwner: ViewModelStoreOwner): ViewModelProvider.Factory? =
    if (viewModelStoreOwner is NavBackStackEntry) {
        // Unwrap the context chain until the hosting activity is reached
        var context: Context = LocalContext.current
        // The loop ends only at an Activity, and any context that is not a ContextWrapper throws
        // first; for example, a wrapper around an Activity is unwrapped once through baseContext.
        while (true) {
            if (context !is ContextWrapper) {
                throw IllegalStateException(
                    "Expected an activity context for creating a HiltViewModelFactory for a NavBackStackEntry but instead found: $context"
                )
            }
            if (context is Activity) {
                break
            }
            context = context.baseContext
        }
        // Passes the found Activity with the entry's own arguments and default factory.
        HiltViewModelFactory.createInternal(
            context,
            viewModelStoreOwner,
            viewModelStoreOwner.arguments,
            viewModelStoreOwner.defaultViewModelProviderFactory
        )
    } else {
        // Any other owner gets null, so the caller picks its own factory.
        null
    }

@Composable
fun rememberRefreshViewModel(): RefreshViewModel {
    val initialValue = 0
    // The saver restores the model after recreation, so the initial value of 0 applies only on
    // first creation.
    return rememberSaveable(saver = RefreshViewModel.Saver) {
        RefreshViewModel(initialValue)
    }
}
