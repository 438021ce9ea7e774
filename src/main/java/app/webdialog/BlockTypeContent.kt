/*
 * Shows a kebab-menu bottom sheet through PagerFlowFactory.displayBottomSheet after picking its
 * colour pair. Both pairs start with slotH2. The second colour is gray828282 when any item title
 * matches the block-post, block-comment or block-user string, and gray585858 otherwise. isLoggedIn
 * becomes showDividers, importantStatus becomes cancelable, and zoomNextFrame runs on dismiss.
 */
package app.webdialog

import ui.theme.EveColors
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import app.ui.model.KebabItemUiState
import app.pager.PagerFlowFactory
import world.eve.coto.R
import java.util.Locale

@Composable
internal fun BlockTypeContent(
    kebabItems: List<KebabItemUiState>,
    grid: ViewGroup,
    content: ComposeView,
    title: String,
    onKebabItemSelected: (String) -> Unit,
    isLoggedIn: Boolean,
    importantStatus: Boolean,
    zoomNextFrame: () -> Unit,
) {
      val context = LocalContext.current
      // Block actions (post, comment, user) get a different text colour.
      val isLocked = kebabItems.any { item ->
        val itemTitle = item.title.lowercase(Locale.ROOT)
        // Both sides are lowercased with Locale.ROOT, so "Block Post" matches "block post"
        // whatever the device locale is. An empty kebabItems list gives false and the gray585858
        // pair.
        itemTitle == context.getString(R.string.block_post).lowercase(Locale.ROOT) ||
          itemTitle == context.getString(R.string.block_comment).lowercase(Locale.ROOT) ||
          itemTitle == context.getString(R.string.block_user).lowercase(Locale.ROOT)
      }
      // The two branches differ only in the second colour, getSlotV or getSlotU.
      val itemColors = if (isLocked) {
        val colorScheme = EveColors.defaultScheme.current
        val colors = Pair(colorScheme.slotH2, colorScheme.getGray828282())
        colors
      } else {
        val colorScheme = EveColors.defaultScheme.current
        val colors = Pair(colorScheme.slotH2, colorScheme.getGray585858())
        colors
      }
      PagerFlowFactory.displayBottomSheet(
        grid,
        content,
        title,
        kebabItems,
        onKebabItemSelected,
        showDividers = isLoggedIn,
        cancelable = importantStatus,
        normalColors = itemColors,
        onDismiss = zoomNextFrame,
      )
}
