package app.dialog

import androidx.compose.runtime.Composable
import a3.d_2
import h2.t0_2
import n1.z1_2

/**
 * Shows the icon for resId, labelled "Private comment" and tinted with t0_2.h.
 */
class PrivateCommentContent(
  val resId: Int
) {
  @Composable
  operator fun invoke() {
    z1_2.a(
      d_2.d(resId),
      "Private comment",
      tint = t0_2.h,
    )
  }
}
