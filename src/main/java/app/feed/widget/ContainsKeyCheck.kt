package app.feed.widget

import f1.r0_2

/**
 * False on an empty list; a null key matches entries whose key is null.
 */
class ContainsKeyCheck(val state: r0_2, val key: Any?) : () -> Boolean {
 override fun invoke(): Boolean = state.f().b().any { it.key == key }
}
