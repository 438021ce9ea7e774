package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import app.text.Text
import app.text.TextStyle
import app.text.buildAnnotatedString
import app.text.withStyle
import app.ui.modifier.Modifier
import ui.theme.AppColors
import ui.theme.AppDefaults

/**
 * The color parameter colors only the subtitle span; the title always uses the scheme's titleText
 * color.
 */
@Composable
fun TitledText(
    title: String,
    modifier: Modifier = Modifier,
    style: TextStyle = AppDefaults.LocalTypography.current.subTitle1SemiBold,
    color: Long = AppColors.defaultScheme.current.titleMarker,
    subtitleStyle: TextStyle = AppDefaults.LocalTypography.current.body1Bold,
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
    color = AppColors.defaultScheme.current.titleText,
    modifier = modifier
)
