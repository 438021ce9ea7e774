package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.material.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

/**
 * The color parameter colors only the subtitle span; the title always uses the scheme's textPrimary
 * color.
 */
@Composable
fun TitledText(
    title: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTypography.current.subTitle1SemiBold,
    color: Color = EveColors.defaultScheme.current.accent,
    subtitleStyle: TextStyle = LocalTypography.current.body1Bold,
    subtitle: String = "*",
) = Text(
    text = buildAnnotatedString {
        append(title)
        // The subtitle takes the font of subtitleStyle but the given color
        withStyle(
            style = SpanStyle(
                fontWeight = subtitleStyle.fontWeight,
                fontFamily = subtitleStyle.fontFamily,
                fontSize = subtitleStyle.fontSize,
                color = color
            )) {
            // The subtitle is appended right after the title with no separator, so "Name" gives
            // "Name*".
            append(subtitle)
        }
    },
    style = style,
    color = EveColors.defaultScheme.current.textPrimary,
    modifier = modifier
)
