/*
 * Supplies the shapes local; without a provider, readers get ZalroRiaShapes().
 */
package ui.theme

import androidx.compose.runtime.compositionLocalOf

val LocalShapes = compositionLocalOf { ZalroRiaShapes() }
