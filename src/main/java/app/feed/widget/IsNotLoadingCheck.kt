package app.feed.widget

import f1.r0_2

class IsNotLoadingCheck(val state: r0_2) : () -> Boolean {
 /**
  * The state is read again on every call, not once at construction.
  */
 override fun invoke(): Boolean = !state.a()
}
