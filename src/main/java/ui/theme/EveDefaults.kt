/*
 * Holds the font and typography defaults that ZalroRiaTypography and EveTheme build on.
 */
package ui.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import world.eve.coto.R

val EveFontFamily = FontFamily(
    Font(R.font.poppins_bold, FontWeight.Bold),
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_semi_bold, FontWeight.SemiBold),
    Font(R.font.poppins_medium, FontWeight.Medium)
)

/**
 * With includeFontPadding off, Android adds no extra font padding, so each style's lineHeight sets
 * the line height.
 */
val EveFontResolver = PlatformTextStyle(
    spanStyle = null,
    paragraphStyle = PlatformParagraphStyle(
        includeFontPadding = false,
    ),
)

/**
 * Without an enclosing provider, readers get a fresh ZalroRiaTypography() with every default
 * style.
 */
val LocalTypography = compositionLocalOf { ZalroRiaTypography() }

/** The colour scheme local under the name that screens use. */
val LocalEveColors get() = EveColors.defaultScheme
