/*
 * Opens the create screen, with no arguments, for any link containing "createpost". process logs,
 * then launches the navigation on the injected scope and returns at once. The link's content is
 * never parsed.
 */
package deeplink2

import app.navigation.NavigationRouter
import com.zalroria.coto.presentation.navigation.models.Screen
import deeplink.DeeplinkProcessor
import javax.inject.Inject
import navigation.toDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class CreatePostDeeplinkProcessor @Inject constructor(
    private val screenNavigator: NavigationRouter,
    private val mainScope: CoroutineScope,
) : DeeplinkProcessor {
    override fun process(deeplink: String) {
        Timber.i("CreatePost Deeplink Executed")
        mainScope.launch {
            screenNavigator.navigate(Screen.Create().toDestination())
        }
    }

    /**
     * The substring match has no position check.
     */
    override fun canProcess(deeplink: String): Boolean {
        return deeplink.contains("createpost")
    }
}
