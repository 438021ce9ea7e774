package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * Shows the icon for resId, labelled "Action" and left untinted.
 */
class ActionContent(
  val resId: Int
) {
  @Composable
  operator fun invoke() {
    Icon(
      painterResource(resId),
      "Action",
      tint = Color.Unspecified,
    )
  }
}
