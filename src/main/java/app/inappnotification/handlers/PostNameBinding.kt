/*
 * Forwards two strings, keeping their order, to the view model's post-name navigation, acting as a
 * two-argument callback.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class PostNameBinding(
    private val viewModel: InAppNotificationListViewModel
) : Function2<String, String, Unit> {
    override fun invoke(p1: String, p2: String) {
        viewModel.onPostNameNavigate(p1, p2)
    }
}
