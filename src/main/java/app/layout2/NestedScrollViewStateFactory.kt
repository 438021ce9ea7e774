/*
 * Creates a NestedScrollViewState at offset 0 with a lower bound of 0, tied to the given scope.
 */
package app.layout2

import kotlinx.coroutines.CoroutineScope

class NestedScrollViewStateFactory(private val scope: CoroutineScope) :
    () -> NestedScrollViewState {
    override fun invoke() = NestedScrollViewState(
        scope = scope,
        0f,
        0f,
    )
}
