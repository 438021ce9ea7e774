package ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Each style pairs a size with an explicit line height, for example 64sp text on a 72sp line for
 * h1, or 13sp on 16sp for body3. Every style uses EveFontFamily and EveFontResolver, so the weight
 * picks one of the four Poppins faces. Only Bold, Normal, SemiBold and Medium are loaded, and a
 * style asking for another weight gets the closest of these. Some names do not match their weight:
 * body1Bold, body2Bold and minionBold are SemiBold, not Bold. Read the fontWeight value rather
 * than the name. Every property has a default, so ZalroRiaTypography() gives the full set. Being a
 * data class, copy(body1Reg = ...) replaces one style and keeps the rest. Two instances with the
 * same styles are equal, which lets LocalTypography skip recomposing readers when an equal set is
 * provided again. Changing a shared value such as fontFamily or platformStyle means editing every
 * style, since each one repeats it.
 */
data class ZalroRiaTypography(
    val h1Bold: TextStyle = TextStyle(
        fontSize = 64.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 72.sp,
        platformStyle = EveFontResolver,
    ),
    val h1Regular: TextStyle = TextStyle(
        fontSize = 64.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 72.sp,
        platformStyle = EveFontResolver,
    ),
    val h2Bold: TextStyle = TextStyle(
        fontSize = 56.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 56.sp,
        platformStyle = EveFontResolver,
    ),
    val h2Regular: TextStyle = TextStyle(
        fontSize = 56.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 56.sp,
        platformStyle = EveFontResolver,
    ),
    val h3Bold: TextStyle = TextStyle(
        fontSize = 40.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 48.sp,
        platformStyle = EveFontResolver,
    ),
    val h3BoldSub: TextStyle = TextStyle(
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 32.sp,
        platformStyle = EveFontResolver,
    ),
    val h3Regular: TextStyle = TextStyle(
        fontSize = 40.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 48.sp,
        platformStyle = EveFontResolver
    ),
    val h4SemiBold: TextStyle = TextStyle(
        fontSize = 26.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 32.sp,
        platformStyle = EveFontResolver,
    ),
    val h4Regular: TextStyle = TextStyle(
        fontSize = 26.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 32.sp,
        platformStyle = EveFontResolver,
    ),
    val h5Bold: TextStyle = TextStyle(
        fontSize = 23.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 28.sp,
        platformStyle = EveFontResolver,
    ),
    val h5SemiBold: TextStyle = TextStyle(
        fontSize = 23.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 32.sp,
        platformStyle = EveFontResolver,
    ),
    val h5Regular: TextStyle = TextStyle(
        fontSize = 23.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 28.sp,
        platformStyle = EveFontResolver,
    ),
    val h6SemiBold: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val h6Regular: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val subTitle1SemiBold: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val subTitle1Reg: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val subTitle2SemiBold: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val body1Bold: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val body1Reg: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val body2Bold: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 20.sp,
        platformStyle = EveFontResolver,
    ),
    val body2Reg: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 20.sp,
        platformStyle = EveFontResolver,
    ),
    val body3Medium: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = EveFontFamily,
        lineHeight = 16.sp,
        platformStyle = EveFontResolver,
    ),
    val body3Regular: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 16.sp,
        platformStyle = EveFontResolver,
    ),
    val body3SemiBold: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 16.sp,
        platformStyle = EveFontResolver,
    ),
    val buttonLargeSemiBold: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val buttonSemiBold: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val buttonRegular: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val buttonRegularUnderline: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        textDecoration = TextDecoration.Underline,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    ),
    val captionBold: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 16.sp,
        platformStyle = EveFontResolver,
    ),
    val caption: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 16.sp,
        platformStyle = EveFontResolver,
    ),
    val minion: TextStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 13.sp,
        platformStyle = EveFontResolver,
    ),
    val minionBold: TextStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EveFontFamily,
        lineHeight = 13.sp,
        platformStyle = EveFontResolver,
    ),
    val overline: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = EveFontFamily,
        lineHeight = 12.sp,
        platformStyle = EveFontResolver,
    ),
    val lead: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = EveFontFamily,
        lineHeight = 24.sp,
        platformStyle = EveFontResolver,
    )
)
