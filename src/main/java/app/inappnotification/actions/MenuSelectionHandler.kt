/*
 * Maps a selected kebab-menu id to a KebabAction, then launches a share call on the view model's
 * default dispatcher. The call passes the stored post fields and a flag that is true only for
 * REPORT.
 */
package app.inappnotification.actions

import androidx.lifecycle.viewModelScope
import app.ui.model.KebabAction
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.launch

class MenuSelectionHandler(
  private val viewModel: InAppNotificationListViewModel,
  private val postId: String,
  private val authorId: String,
  private val title: String,
  private val body: String,
  private val imageUrl: String,
  private val link: String
) : (String) -> Unit {

  override fun invoke(menuId: String) {
    // Compares each enum entry's value with menuId; the first match wins, and no match gives null.
    val action = KebabAction.values().firstOrNull { ActionValueProperty.get(it) == menuId }

    // Unknown menu ids fall back to UNKNOWN; only REPORT sets the flag
    val sharePostWithoutAuth =
      when (action ?: KebabAction.UNKNOWN) {
        KebabAction.SHARE -> false
        KebabAction.REPORT -> true
        else -> false
      }

    // Launching in viewModelScope is fire-and-forget, so invoke does not wait for onSharePost to
    // finish.
    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.default) {
      viewModel.sessionStore.onSharePost(
        screenType = postId,
        postId = authorId,
        channelId = body,
        communityId = imageUrl,
        userId = link,
        isQuotePost = sharePostWithoutAuth
      )
    }
  }
}
