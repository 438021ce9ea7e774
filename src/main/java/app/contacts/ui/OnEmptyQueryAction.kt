/*
 * Callback that acts only when the query is empty and value is false. It then runs onGranted if
 * permissions.areAllUsersSelected() returns true, otherwise onDenied.
 */
package app.contacts.ui

import cache.RecommendationConnectionUiState

class OnEmptyQueryAction(
    private val query: String,
    private val value: Boolean,
    private val permissions: RecommendationConnectionUiState,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // With a non-empty query, or with value true, invoking this does nothing.
        if (query.isEmpty() && !value) {
            if (permissions.areAllUsersSelected()) onGranted()
            else onDenied()
        }
    }
}
