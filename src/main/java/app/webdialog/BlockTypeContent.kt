package app.webdialog

import ui.theme.EveColors
import android.content.Context
import android.view.ViewGroup
import app.ui.model.KebabItemUiState
import bottomsheet.PagerFlowFactory
import ui.theme.EveColorScheme
import world.eve.coto.R
import java.util.Locale

internal class BlockTypeContent : Function2<r1.h_2, Int, Unit> {
  private val kebabItems: List<KebabItemUiState>
  private val grid: ViewGroup
  private val content: androidx.compose.ui.platform.h1_2
  private val title: String
  private val onKebabItemSelected: (String) -> Unit
  private val isLoggedIn: Boolean
  private val importantStatus: Boolean
  private val zoomNextFrame: Function0<Unit>

  constructor(
    kebabItems: List<KebabItemUiState>,
    grid: ViewGroup,
    content: androidx.compose.ui.platform.h1_2,
    title: String,
    onKebabItemSelected: (String) -> Unit,
    isLoggedIn: Boolean,
    importantStatus: Boolean,
    zoomNextFrame: Function0<Unit>,
  ) {
    this.kebabItems = kebabItems
    this.grid = grid
    this.content = content
    this.title = title
    this.onKebabItemSelected = onKebabItemSelected
    this.isLoggedIn = isLoggedIn
    this.importantStatus = importantStatus
    this.zoomNextFrame = zoomNextFrame
  }
  override fun invoke(composer: r1.h_2, p1: Int) {
    // Only bits 0, 1 and 3 of p1 are tested. For p1 = 6, 6 and 0xb = 2, so the body is skipped
    // when composer.j() is true. For p1 = 3 the body always runs.
    if (((p1 and 0xb) != 2 || !composer.j())) {
      val context = composer.I(androidx.compose.ui.platform.l0_2.b_4) as Context
      // Block actions (post, comment, user) get a different text colour.
      val isLocked = kebabItems.any { item ->
        val itemTitle = item.title.lowercase(Locale.ROOT)
        // Both sides are lowercased with Locale.ROOT, so the match ignores case and gives the same
        // result on every device locale. An empty kebabItems list takes the else branch.
        itemTitle == context.getString(R.string.block_post).lowercase(Locale.ROOT) ||
          itemTitle == context.getString(R.string.block_comment).lowercase(Locale.ROOT) ||
          itemTitle == context.getString(R.string.block_user).lowercase(Locale.ROOT)
      }
      // The two branches differ only in the second colour, getSlotV or getSlotU. Each branch is
      // bracketed by its own s/F pair with a distinct key.
      val itemColors = if (isLocked) {
        composer.s(-401203744)
        val colorScheme = composer.I(EveColors.defaultScheme) as EveColorScheme
        val colors = e10.k_2(h2.t0_2(colorScheme.getSlotH2()), h2.t0_2(colorScheme.getSlotV()))
        composer.F()
        colors
      } else {
        composer.s(-401203549)
        val colorScheme = composer.I(EveColors.defaultScheme) as EveColorScheme
        val colors = e10.k_2(h2.t0_2(colorScheme.getSlotH2()), h2.t0_2(colorScheme.getSlotU()))
        composer.F()
        colors
      }
      // Trailing numbers are the change and default-argument flags.
      PagerFlowFactory.displayBottomSheet(
        grid,
        content,
        title,
        kebabItems,
        onKebabItemSelected,
        null,
        isLoggedIn,
        importantStatus,
        null,
        itemColors,
        null,
        zoomNextFrame,
        composer,
        4168,
        0,
        1312,
      )
    } else {
      // Runs only when the flag check and composer.j() both skip the body.
      composer.A()
    }
  }
}
