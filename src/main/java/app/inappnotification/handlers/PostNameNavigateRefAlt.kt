/*
 * Wraps post-name navigation as a two-string function value, passing comment then tagId straight
 * to the view model.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class PostNameNavigateRefAlt(
    private val viewModel: InAppNotificationListViewModel,
) : (String, String) -> Unit {
    override fun invoke(comment: String, tagId: String) {
        viewModel.onPostNameNavigate(comment, tagId)
    }
}
