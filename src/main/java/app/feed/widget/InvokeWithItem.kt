/*
 * Binds one scroll event to a callback so it can run without arguments.
 */
package app.feed.widget

import feed.impression.ScrollEvent

class InvokeWithItem(val callback: (ScrollEvent) -> Unit, val item: ScrollEvent) : () -> Unit {
 override fun invoke() = callback(item)
}
