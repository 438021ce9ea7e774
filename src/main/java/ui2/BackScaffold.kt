/*
 * Composable screen frame: a full-size Scaffold whose top bar is CommunityTopBar.show, fed the
 * title, subtitle, action flags and click callbacks passed in, and whose body is the caller's
 * content.
 */
package ui2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import topbar.CommunityTopBar

@Composable
fun render(
  content: @Composable (innerPadding: PaddingValues) -> Unit,
  onBackClicked: () -> Unit,
  modifier: Modifier = Modifier,
  title: String = "",
  backButtonPadding: Int = 16,
  showAction: Boolean = true,
  subtitle: String = "",
  enabled: Boolean = false,
  onSecondaryClick: () -> Unit = {},
) {
  // The Int padding is converted to Float for the top bar, and the Scaffold's inner padding is
  // passed unchanged to content so it can lay out clear of the bar.
  Scaffold(
    modifier = modifier.fillMaxSize(),
    topBar = {
      CommunityTopBar.show(
        title = title,
        subtitle = subtitle,
        backButtonPadding = backButtonPadding.toFloat(),
        showAction = showAction,
        enabled = enabled,
        onBackClicked = onBackClicked,
        onSecondaryClick = onSecondaryClick,
      )
    },
    content = { content(it) },
  )
}
