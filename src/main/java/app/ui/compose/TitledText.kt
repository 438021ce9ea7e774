package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import app.text.Text
import app.text.TextStyle
import app.text.buildAnnotatedString
import app.text.withStyle
import app.ui.modifier.Modifier
import ui.theme.EveColorScheme
import ui.theme.LocalTypography

/**
 * The color parameter colors only the subtitle span; the title always uses the scheme's titleText
 * color.
 */
@Composable
fun TitledText(
    title: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTypography.current.subTitle1SemiBold,
    color: Long = EveColors.defaultScheme.current.accent,
    subtitleStyle: TextStyle = LocalTypography.current.body1Bold,
    subtitle: String = "*",
) = Text(
    text = buildAnnotatedString {
        append(title)
        // The subtitle takes the font of subtitleStyle but the given color
        withStyle(
            style = SpanStyle(
                fontWeight = subtitleStyle.spanStyle.fontWeight,
                fontFamily = subtitleStyle.spanStyle.fontFamily,
                fontSize = subtitleStyle.spanStyle.fontSize,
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
