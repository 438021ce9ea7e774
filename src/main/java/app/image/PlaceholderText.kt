/*
 * Renders placeholder text inside a filled violet shape whose sides are padding dp, used by
 * ImageWithPlaceholder when no image is shown. Any border is chosen from borderWidth and brush,
 * and the label comes from placeholderLabel.
 */
package app.image

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes

@Composable
fun PlaceholderText(
    placeHolderText: String,
    padding: Float,
    lines: Int,
    style: TextStyle,
    shape: Shape = LocalShapes.current.communityAvatarShape,
    borderWidth: Dp? = null,
    brush: Brush? = null
) {
    // size + background, plus an optional circular border
    val baseModifier = Modifier.size(padding.dp).background( LocalEveColors.current.getVioletB26AFD(), shape)
    // A brush shows only with a width: a brush without borderWidth yields no border, and either
    // border is circular whatever shape fills the background.
    val modifier = when {
        borderWidth != null && brush != null ->
            baseModifier.border(borderWidth, brush, CircleShape)
        borderWidth != null ->
            baseModifier.border( borderWidth,  LocalEveColors.current.getWhite(), CircleShape)
        else ->
            baseModifier
    }

    Box(
        modifier = modifier
    ) {


  // The explicit white color overrides any color in style; the label, built by placeholderLabel
  // from the line count, is uppercased and centered.
  Text(
      text =       placeholderLabel(lines, placeHolderText).uppercase(),
      modifier =   Modifier.align(Alignment.Center),
      color =      LocalEveColors.current.getWhite(),
      style =      style,
      textAlign =  TextAlign.Center
  )
    }
}
