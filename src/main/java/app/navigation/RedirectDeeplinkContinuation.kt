/*
 * Holds the suspended state of redirectToDeeplinkScreen: the controller, the deeplink, a label and
 * the last result.
 */
package app.navigation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RedirectDeeplinkContinuation(
    private val parent: UserNavigationController,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var controller: UserNavigationController? = null
    var deeplink: String? = null

    /**
     * Stores the resumed result, sets label's top bit, then calls redirectToDeeplinkScreen again
     * with this continuation.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return parent.redirectToDeeplinkScreen(this)
    }
}
