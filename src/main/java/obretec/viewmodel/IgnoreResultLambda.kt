/*
 * Navigation-event callback that ignores every event it receives.
 */
package obretec.viewmodel

import app.navigation.NavigationEvent

object IgnoreResultLambda : (NavigationEvent) -> Unit {
            override fun invoke(p1: NavigationEvent) { /* no-op */ }
         }
