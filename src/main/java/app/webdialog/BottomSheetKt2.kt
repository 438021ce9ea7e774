/*
 * Builds a Compose modal bottom sheet with an optional drag handle, an optional title header and
 * content supplied by the caller. showModalSheet wraps everything in a ModalBottomSheetLayout
 * driven by the caller's ModalBottomSheetState. It places showTitledSheet inside the sheet when a
 * title is given or sheetEnabled is true. The header's close button hides the sheet through that
 * same state object, which the caller owns for both opening and closing. Colors and the text style
 * come from theme composition locals, so both functions must run under a theme that provides them.
 */
package app.webdialog

import ui.theme.LocalEveColors
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import kotlinx.coroutines.launch

/**
 * Header row: the title takes all the width the close button leaves (weight 1f), is centered in it
 * and is clipped to one line. Tapping close launches hide() on a scope tied to this composition,
 * because hide() is a suspend call; the scope is cancelled when the header leaves composition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showTitledSheet(
  titleText: String,
  sheetState : ModalBottomSheetState,
  showDivider : Boolean,
  modifier: Modifier = Modifier,
  ) {
  val scope = rememberCoroutineScope()
  Column (modifier = modifier.fillMaxWidth()) {
    Spacer(modifier = Modifier.height(16.dp))
    Row(modifier = Modifier
      .padding(
        horizontal = 16.dp,
      ),
      verticalAlignment = Alignment.CenterVertically) {
      // title
      Text(
        text = titleText,
        color = LocalEveColors.current.limeBDF24DState.value,
        modifier = Modifier
          .alignByBaseline()
          .weight(1f),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Clip,
        maxLines = 1,
        style = LocalTypography.current.subTitle1SemiBold,
        )
      // close button
      IconButton(onClick = {
        scope.launch { sheetState.hide() }
      }) {
        Icon(
          Icons.Filled.Close,
          contentDescription = "close",
        )
      }
    }
    Spacer(modifier = Modifier.height(14.dp))
    // With showDivider false, the header ends after the 14 dp gap, with no divider and no trailing
    // 16 dp gap.
    if (showDivider) {
      // divider
      Divider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = LocalEveColors.current.lavenderF2E6FFState.value,
      )
      Spacer(modifier = Modifier.height(16.dp))
    }
  }
}

/**
 * The layout's background content is empty, so only the sheet itself draws anything; its top
 * corners are rounded by 16 dp and its bottom corners are square.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showModalSheet(sheetState : ModalBottomSheetState,
                   content : @Composable ColumnScope.() -> Unit,
                   backgroundColor: Color,
                   titledModifier: Modifier = Modifier,
                   showScrim : Boolean = true,
                   scrimColor: Color = LocalEveColors.current.getBlack().copy(alpha = 0.32f),
                   showDivider: Boolean = true,
                   titledText: String = "",
                   sheetEnabled: Boolean = false,
                   ) {
  ModalBottomSheetLayout(
    sheetContent = {
      Box(modifier = titledModifier.background(backgroundColor)) {
        Column(modifier = Modifier.fillMaxWidth()) {
          // The showScrim flag toggles the 128 dp drag handle, which is drawn in scrimColor; by
          // default that is black at 32% opacity.
          AnimatedVisibility(visible = showScrim) {
            // drag handle
            Column(
              modifier = Modifier
                .width(128.dp)
                .wrapContentHeight(),
              horizontalAlignment = Alignment.CenterHorizontally,
            ) {
              Spacer(modifier = Modifier.height(16.dp))
              Divider(
                modifier = Modifier
                  .fillMaxWidth()
                  .height(4.dp)
                  .clip(RoundedCornerShape(4.dp)),
                color = scrimColor,
              )
            }
          }
          // A blank title still shows the header and its close button when sheetEnabled is true.
          // For example, titledText "" with sheetEnabled true shows the header, while with
          // sheetEnabled false it stays hidden.
          AnimatedVisibility(visible = titledText.isNotEmpty() || sheetEnabled) {
            showTitledSheet(
              titledText,
              sheetState = sheetState,
              showDivider = showDivider,
            )
          }
          Column(modifier = Modifier.fillMaxWidth()) {
            content()
          }
        }
      }
    },
    sheetState = sheetState,
    sheetShape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
    sheetElevation = 8.dp,
    content = {},
  )
}
